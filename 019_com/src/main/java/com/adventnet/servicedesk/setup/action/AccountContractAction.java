/*
 * Serves the admin screens for an account's billing contracts as a Struts action: it shows a
 * contract, prepares a blank or renewal form, lists top-up plans and adds or updates a contract.
 * execute picks the path from the request's mode and contractId and from the form's add button and
 * item id, then forwards to the contract page, the contract list or the top-up page. A save runs
 * inside one user transaction: addOrUpdateContract builds the AccountContract row with its
 * notification, bill-cycle and default-contract rows, then saveAttachments and saveContractTax run
 * before commit, and an exception or an overlap rolls back. The static contractOverlap flag
 * carries the overlap result from addOrUpdateContract back to execute, and a StringBuilder gathers
 * the change text written to the system log. setAccountContractInfoInform goes the other way,
 * copying a stored contract with its taxes, notifications and attachments into the form and
 * request.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.mspdesk.util.TopUpPlanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.form.AccountContractForm;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AccountContractAction extends Action {
  /**
   * Class-wide logger, used for the attachment list and the tax save message.
   */
  private static Logger logger = Logger.getLogger("com.adventnet.mspdesk.billing.AccountContractAction");
  /**
   * Set to true only by addOrUpdateContract when the new period meets another contract of the
   * account; execute resets it on each request before the save path reads it. Being static, one
   * value is held for the whole class rather than per request.
   */
  private static boolean contractOverlap = false;

  /**
   * Chooses one path per request: renew form, top-up page, blank form, saving an expired
   * contract's name, add or update, or plain view. Every path that stops early returns its own
   * forward, so the steps below each branch run only for the paths that reach them.
   */
  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {
    request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    String accountId = (String)request.getSession().getAttribute("persistentAccountId");
    // No account chosen: "0", as the MSP edition's header keeps it (outside that edition nothing chooses one)
    if (accountId == null) accountId = "0";
    // When present, this id both picks the contract to show and overrides the account taken from
    // the session.
    String viewCont = request.getParameter("contractId");
    // To get the account id from the contract list page while showing the contract 
    if (viewCont != null) {
      accountId = Long.toString(MSPBillingUtil.getInstance().getAccountIdFromContId(new Long(viewCont)).longValue());
    }
    // Done first so every forward, error paths included, finds the tax lists in the request.
    setTaxtypesInRequest(request);
    Long accid = new Long(accountId);
    // Stays 0 throughout; with no contractId parameter it becomes the viewed id, and
    // getContractDO(0) then yields an empty DataObject.
    Long activeCntId = new Long(0);
    AccountContractForm f = (AccountContractForm)form;
    String addButton = f.getAddButton();
    Long contIdViewing = null;
    contractOverlap = false;
    // It can be null or contractId that user choosed to view
    if (viewCont != null) contIdViewing = new Long(viewCont);
    else contIdViewing = activeCntId;
    //To get the data object of the contract that the operator is trying to edit if the contract is expired
    Boolean expiredContractEdit = false;
    DataObject operContDO = null;
    // An expired contract only gets its name changed: the row is loaded, renamed here and saved
    // further down by the expiredContractEdit branch, so no other form field reaches the database.
    if (f.getItemID() != null && !"".equals(f.getItemID()) && isExpiredContract(new Long(f.getItemID()))) {
      operContDO = getContractDO(new Long(f.getItemID()));
      Row operContRow = operContDO.getRow("AccountContract");
      operContRow.set("CONTRACTNAME", f.getContractName());
      operContDO.updateRow(operContRow);
      expiredContractEdit = true;
    }
    DataObject contractDo = getContractDO(contIdViewing);
    // When the account has a default contract, its name is shown in the form whatever contract is
    // being viewed.
    DataObject defaultContractDO = MSPBillingUtil.getInstance().getDefaultContDO(accid);
    if (!defaultContractDO.isEmpty()) {
      String defaultContractName = MSPBillingUtil.getInstance().getContractNameFromContractId((Long)defaultContractDO.getRow("AccountToDefaultContract").get("CONTRACTID"));
      f.setAccountDefaultContract(defaultContractName);
    }
    // Renew mode fills the form from the viewed contract; setAccountContractInfoInform then moves
    // the start date to just after the old expiry and leaves expiry, number and billing fields
    // unset for entry.
    if ("renew".equals(request.getParameter("mode"))) {
      setAccountContractInfoInform(contractDo, (AccountContractForm)form, request);
      Hashtable planNames = MSPBillingUtil.getInstance().getServicePlanNames();
      Hashtable planTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
      ServiceDeskUtil.getAsArrayList(planNames, request, "servicePlanList");
      ServiceDeskUtil.getAsArrayList(planTypes, request, "servicePlanType");
      return mapping.findForward("accountContractPage");
    } else if ("topUpPage".equals(request.getParameter("mode"))) {
      Long contractId = new Long(request.getParameter("contractId"));
      ServicePlanDetails spDet = MSPBillingUtil.getInstance().getServicePlanForContract(contractId);
      if (MSPBillingUtil.getInstance().isRechargeableServicePlan(spDet.getServicePlanId())) {
        request.setAttribute("TOPUP_PLANS", TopUpPlanUtil.getInstance().getTopUpPlans(spDet.getServicePlanId()));
        String unitsToShow = null;
        if ("Charge Per Hour".equals(spDet.getPlanType())) {
          unitsToShow = "Hours";
        } else if ("Charge Per Incident".equals(spDet.getPlanType())) {
          unitsToShow = "Requests";
        }
        request.setAttribute("UNITS_TO_SHOW", unitsToShow);
      } else {
        request.setAttribute("NON_RECHARGEABLE", true);
      }
      return mapping.findForward("topUpPage");
    }
    // Only the first future-starting contract is used; its start is passed to the form divided by
    // 1000, that is in seconds.
    DataObject futureCont = getFutureContractDO(accid);
    if (!futureCont.isEmpty()) {
      Row contRow = futureCont.getRow("AccountContract");
      f.setRenewedContractId((Long)contRow.get("CONTRACTID"));
      f.setRenewedContractStartDate(((Long)contRow.get("STARTDATE")).longValue() / 1000);
    }
    // No contract chosen, no submit and no expired edit: an empty form with plan lists and the
    // default currency.
    if (contIdViewing.longValue() == 0 && addButton == null && !expiredContractEdit) {
      request.setAttribute("noContract", true);
      Hashtable planNames = MSPBillingUtil.getInstance().getServicePlanNames();
      Hashtable planTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
      ServiceDeskUtil.getAsArrayList(planNames, request, "servicePlanList");
      ServiceDeskUtil.getAsArrayList(planTypes, request, "servicePlanType");
      f.setCurrency(getDefaultCurrency());
      return mapping.findForward("accountContractPage");
    }
    // Saving the edited expired contract and returning back to the contract list page
    else if (expiredContractEdit) {
      // Saved directly, outside the user transaction used by the add/update path below.
      ResourcesUtil.getInstance().update(operContDO);
      return mapping.findForward("viewContractListPage");
    }
    // Collects the audit text built by addOrUpdateContract and saveContractTax; it is written to
    // the system log only after commit.
    StringBuilder elStr = new StringBuilder();
    if (addButton != null) {
      try {
        ResourcesUtil.getInstance().getUserTransaction().begin();
        String renewal = request.getParameter("contRenew");
        //checking whether the action(addOrUpdateContract) is add contract or update the contract. 
        boolean isRenewal = false;
        if ("true".equals(renewal)) {
          isRenewal = true;
        }
        // A renewal always creates a new contract, as does an empty item id; otherwise the
        // contract with that id is updated.
        if (isRenewal || "".equals(f.getItemID())) {
          contractDo = addOrUpdateContract(f, accid, elStr, true, request);
        } else {
          contractDo = addOrUpdateContract(f, accid, elStr, false, request);
        }
        // addOrUpdateContract returns without saving when an overlap is found, so this rolls back
        // the open transaction and shows the blank form with the overlap message.
        if (contractOverlap) {
          ServiceDeskUtil.rollback("Exception occured while adding/updating account contract");
          ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.contract.failure.overlap"),false);
	  request.setAttribute("noContract", true);
	  Hashtable planNames = MSPBillingUtil.getInstance().getServicePlanNames();
      Hashtable planTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
      ServiceDeskUtil.getAsArrayList(planNames, request, "servicePlanList");
      ServiceDeskUtil.getAsArrayList(planTypes, request, "servicePlanType");
	  f.setCurrency(getDefaultCurrency());
	  return mapping.findForward("accountContractPage");
	}
        // After a save the id comes from the stored row, so a new contract's generated id is used
        // for attachments and taxes.
        contIdViewing = (Long)contractDo.getRow("AccountContract").get("CONTRACTID");
        // The last argument is false on renewal, so attachments marked for deletion are not
        // deleted from the old contract; copyAttachmentDetails has already left them out of the
        // copy.
        saveAttachments(contIdViewing, request, "AccContDetail", !isRenewal);
        //checking whether we have to add tax details based on the service plan 
        if (MSPBillingUtil.getInstance().isTaxableServicePlan(f.getServicePlanId())){
          saveContractTax((AccountContractForm)form, contIdViewing, elStr, contractDo);
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
        ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.contract.updatecontract.success"));
        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Account Contract", elStr.toString(), "", 2, 1);
      } catch (DataAccessException e) {
        ServiceDeskUtil.rollback("Exception occured while adding/updating account contract");
        e.printStackTrace();
        // Plan lists are needed only where the form lets the plan be chosen: a new contract or an
        // expired one.
        if (f.getItemID().equals("") || isExpiredContract(new Long(f.getItemID()))) {
          Hashtable planNames = MSPBillingUtil.getInstance().getServicePlanNames();
          Hashtable planTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
          ServiceDeskUtil.getAsArrayList(planNames, request, "servicePlanList");
          ServiceDeskUtil.getAsArrayList(planTypes, request, "servicePlanType");  
        }
        if (f.getItemID().equals("")) {
          request.setAttribute("noContract", true);
        } else {
          // On update the form is reloaded from the stored contract, so the operator's unsaved
          // edits are replaced by the database values.
          setAccountContractInfoInform(getContractDO(new Long(f.getItemID())),
              (AccountContractForm)form, request);
          ServicePlanDetails servicePlanDetails = MSPBillingUtil.getInstance().getServicePlanForContract(new Long(f.getItemID()));
          f.setServicePlanName(servicePlanDetails.getServicePlanName());
          if (isExpiredContract(new Long(f.getItemID()))) {
            request.setAttribute("isExpiredCont", true);
          }
        }
        if("Duplicate Contract Name".equals(e.getMessage())){
        	ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.contract.duplicateContractName"),false);
        }else{
        	ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.contract.duplicateContractNo"),false);
        }
	return mapping.findForward("accountContractPage");
      } catch (Exception e) {
        ServiceDeskUtil.rollback("Exception occured while adding/updating account contract");
        e.printStackTrace();
        ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.admin.contract.updatecontract.failure.defaulterror"),false);
        // the form comes back with the message, as after a duplicate name (below, the contract viewed is none: 500)
        if ("".equals(f.getItemID())) {
          request.setAttribute("noContract", true);
          ServiceDeskUtil.getAsArrayList(MSPBillingUtil.getInstance().getServicePlanNames(), request, "servicePlanList");
          ServiceDeskUtil.getAsArrayList(MSPBillingUtil.getInstance().getServicePlanTypes(), request, "servicePlanType");
        }
        return mapping.findForward("accountContractPage");
      }
    }
    // From here both the plain view and a successful save fill the form from contractDo, the
    // reloaded or saved contract.
    if (isExpiredContract(contIdViewing)) request.setAttribute("isExpiredCont", true);
    boolean current = ((Boolean)contractDo.getRow("AccountContract")
                                          .get("ISACTIVECONTRACT")).booleanValue();
    setAccountContractInfoInform(contractDo, (AccountContractForm)form, request);
    // For a contract that is not the active one, the plan lists are offered; the expiry looked up
    // for activeCntId falls back to 0 when no row or value is found and is passed in seconds.
    if (!current) {
      f.setActiveContractId(activeCntId);
      Long stDate = (Long)DBUtilities.getInstance().getResultObject("AccountContract",
          new Criteria(Column.getColumn("AccountContract", "CONTRACTID"), activeCntId, QueryConstants.EQUAL),
          "CLOSEDDATE");
      if(stDate==null)
        stDate=0L;
      f.setActiveContractExpDate(stDate.longValue() / 1000);
      Hashtable planNames = MSPBillingUtil.getInstance().getServicePlanNames();
      Hashtable planTypes = MSPBillingUtil.getInstance().getServicePlanTypes();
      ServiceDeskUtil.getAsArrayList(planNames, request, "servicePlanList");
      ServiceDeskUtil.getAsArrayList(planTypes, request, "servicePlanType");
    }
    /*loading the service plan name of the viewed contract*/
    ServicePlanDetails servicePlanDetails = MSPBillingUtil.getInstance().getServicePlanForContract(contIdViewing);
    f.setServicePlanName(servicePlanDetails.getServicePlanName());
     
    // A submit ends on the contract list; a plain view stays on the contract page.
    if (addButton != null) {
      return mapping.findForward("viewContractListPage");
    } else {
      return mapping.findForward("accountContractPage");
     }
  }

  // Checks whether the contract that the operator is trying to edit is expired or not

  private boolean isExpiredContract(Long contractId) throws Exception {
    DataObject dob = getContractDO(contractId);
    Criteria crit = new Criteria(Column.getColumn("AccountContract", "CLOSEDDATE"),System.currentTimeMillis(), QueryConstants.LESS_THAN);
    // The criteria filters the loaded row in memory; a non-null id means the row passed the
    // closed-date test.
    Object contId=dob.getValue("AccountContract","CONTRACTID",crit);
    if(contId!=null){
      return true;
    }
    return false;
  }

  //Method to copy attachment details from previous to new Account Contract  when Contract is Renewed 

  private void copyAttachmentDetails(Long oldContractId, DataObject dobj,
      HttpServletRequest req) throws Exception {
    Date dt = new Date(System.currentTimeMillis());
    Long newContId = (Long)dobj.getRow("AccountContract").get("CONTRACTID");
    // The folder name holds the current month abbreviation and four-digit year, in US English so
    // it does not depend on the server locale.
    SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
    String date = sd.format(dt);
    String appHome = System.getProperty("user.dir") + File.separator + ".." +
      File.separator + "fileAttachments" + File.separator + "AccContDetail" +
      File.separator + date + File.separator + newContId.toString();
    File appDir = new File(appHome);
    // Creates the folder and any missing parents before files are copied into it.
    appDir.mkdirs();
    SelectQuery sq = new SelectQueryImpl(Table.getTable("AccContAttachment"));
    sq.addJoin(new Join("AccContAttachment", "SDeskAttachment",
        new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
        Join.INNER_JOIN));
    sq.addSelectColumn(new Column("AccContAttachment", "*"));
    sq.addSelectColumn(new Column("SDeskAttachment", "*"));
    sq.setCriteria(new Criteria(Column.getColumn("AccContAttachment",
        "CONTRACTID"), oldContractId, QueryConstants.EQUAL));
    // Attachments the operator marked for deletion are left out of the copy, so the renewed
    // contract starts without them.
    if (req.getParameter("toBeDeleted") != null) {
      String[] toBeDeleted = req.getParameterValues("toBeDeleted");
      Criteria crit = sq.getCriteria();
      crit = crit.and(new Criteria(Column.getColumn("AccContAttachment",
          "ATTACHMENTID"), toBeDeleted, QueryConstants.NOT_IN));
      sq.setCriteria(crit);
    }
    DataObject dob = DataAccessUtil.getInstance().get(sq);
    Iterator it = dob.getRows("SDeskAttachment");
    // Path to copy the file is taken and stored in attachPath
    String attachPath = ".." + File.separator + "fileAttachments" +
      File.separator + "AccContDetail" + File.separator + date +
      File.separator + newContId.toString() + File.separator;
    while (it.hasNext()) {
      Row row = (Row)it.next();
      Row newAttRow = new Row("SDeskAttachment");
      Row accAttachRow = new Row("AccContAttachment");
      String path = (String)row.get("ATTACHMENTPATH");
      // Stored attachment paths are relative to the working directory, as the new path built above
      // also is.
      String filePath = System.getProperty("user.dir") + File.separator + path;
      File source = new File(filePath);
      File desc = new File(appHome);
      try {
        FileUtils.copyFileToDirectory(source, desc);
      } catch (IOException e) {
        e.printStackTrace();
        // A file that fails to copy gets no rows, so the new contract never points at a missing
        // file.
        continue;
      }
      newAttRow.set("ATTACHMENTNAME", (String)row.get("ATTACHMENTNAME"));
      newAttRow.set("DESCRIPTION", (String)row.get("DESCRIPTION"));
      newAttRow.set("ATTACHMENTSIZE", (Long)row.get("ATTACHMENTSIZE"));
      newAttRow.set("ATTACHMENTPATH",
        attachPath + row.get("ATTACHMENTNAME"));
      // Links the join row to the new attachment row through its ATTACHMENTID, before either is
      // stored.
      accAttachRow.set("ATTACHMENTID", newAttRow.get("ATTACHMENTID"));
      accAttachRow.set("CONTRACTID", newContId);
      dobj.addRow(newAttRow);
      dobj.addRow(accAttachRow);
    }
  }

  /**
   * Builds or loads the AccountContract row, fills it from the form and adds default-contract,
   * bill-cycle, notification and copied attachment rows, then adds or updates it unless an overlap
   * is found. It runs inside the caller's transaction and throws DataAccessException for a
   * duplicate name.
   */
  private DataObject addOrUpdateContract(AccountContractForm f,
      Long accountId, StringBuilder elStr, boolean addContract,HttpServletRequest req)
    throws Exception {
    Row operContRow = null;
    DataObject operContDO = null;
    boolean isActiveEdit = false;
    Long expiryLong;
    long startLong = DateTime.dateInLong(f.getStartDate(), "yyyy-MM-dd");
    if (addContract) {
          operContRow = new Row("AccountContract");
          operContRow.set("ACCOUNTID", accountId);
          operContDO = ResourcesUtil.getInstance().constructDataObject();
          elStr.append("Account Contract Information is added").append("\n");
    } else {
      Long contId = new Long(f.getItemID());
      operContDO = getContractDO(contId);
      operContRow = operContDO.getRow("AccountContract");
      // Editing the currently active contract keeps its service plan and start date, and it is
      // never activated again below.
      isActiveEdit = (Boolean)operContRow.get("ISACTIVECONTRACT");
      elStr.append("Updating Account Contract Information for Contractid ").append(contId).append("\n");
    }
    // An account id of 0 means none came from the session, so the contract being edited supplies
    // it.
    if(accountId.longValue() == 0){
      accountId = MSPBillingUtil.getInstance().getAccountIdFromContId(new Long(f.getItemID()));
    }
    String expiryDate = f.getExpiryDate();
    String contractName = f.getContractName();
    String startDate = f.getStartDate();
    // Looks up the account's contracts matching this name for the given dates; a match counts as a
    // duplicate only when exactly one row comes back and its id differs from the form's item id.
    DataObject duplicateContractDO = MSPBillingUtil.getInstance().getContractDOContainsContractName(accountId,contractName,startDate,expiryDate);
    if(duplicateContractDO != null && !duplicateContractDO.isEmpty()){
		int contractsOverLapLen = duplicateContractDO.size("AccountContract");
		Boolean contractsOverLap = false;
		if(contractsOverLapLen == 1){
			Long dupContId = (Long)duplicateContractDO.getRow("AccountContract").get("CONTRACTID");
			if(!(f.getItemID()).equals(String.valueOf(dupContId))){
				contractsOverLap = true;
			}
		}
		if(contractsOverLap){
			throw new DataAccessException("Duplicate Contract Name");
    	}
    }
    // Moves the chosen expiry day to 23:59:59, then 999 ms are added, so the contract runs to the
    // last millisecond of that day.
    GregorianCalendar cal = new GregorianCalendar(Locale.US);
    cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(expiryDate));
    cal.set(GregorianCalendar.HOUR_OF_DAY , 23);
    cal.set(GregorianCalendar.MINUTE , 59);
    cal.set(GregorianCalendar.SECOND , 59);
    // the selected expiry date is taken up to the end of that day
    SimpleDateFormat format = 
    	new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    expiryDate = format.format(cal.getTime());
    expiryLong = new Long(DateTime.dateInLong(expiryDate, "yyyy-MM-dd HH:mm:ss")) + 999; //in ms tail
    operContRow.set("EXPIRYDATE", expiryLong);
    operContRow.set("CONTRACTNAME", f.getContractName());
    operContRow.set("CONTRACTNO", f.getContractNo());
    Long servicePlanId = new Long(f.getServicePlanId().longValue());
    // Billing date depends on the plan's period: Weekly stores the next billing date in
    // milliseconds, ContractLength stores 0, any other period takes the form's billing date as is.
    if("Weekly".equals(MSPBillingUtil.getInstance().getServicePlan(servicePlanId).getTimePeriod())){
    	long nextBillingDate = DateTime.dateInLong(f.getNextBillingDate(), "yyyy-MM-dd");
    	operContRow.set("BILLINGDATE", nextBillingDate);
    }
    else if("ContractLength".equals(MSPBillingUtil.getInstance().getServicePlan(servicePlanId).getTimePeriod())){
    	operContRow.set("BILLINGDATE", 0L);
    }else{
    	operContRow.set("BILLINGDATE", f.getBillingDate());
    }
    operContRow.set("BILLINGEMAILID", f.getBillingEmail());
    operContRow.set("CURRENCY", f.getCurrency());
    operContRow.set("BILLSENT", false);
    operContRow.set("USAGENOTIFYLIMIT", f.getUsageLimit());
    operContRow.set("USAGENOTIFYEMAIL", f.getUsageNotifyEmail());
    operContRow.set("ISNOTIFIED", false);
	//discount rate for contract
    operContRow.set("DISCOUNTRATE", f.getDiscountRate());

    // An unchecked box arrives as null and is stored as false.
    if(f.getBillUnclosed()== null){
    	operContRow.set("BILLUNCLOSED", false);
    } else {
    	operContRow.set("BILLUNCLOSED", f.getBillUnclosed());
    }
    operContRow.set("BILLINGREPORTTYPE", f.getBillingReportType());
    
    if(!isActiveEdit){
        operContRow.set("SERVICEPLANID", f.getServicePlanId());
        operContRow.set("STARTDATE", new Long(startLong));
    }
    Long time = System.currentTimeMillis();
    // Closed date starts equal to expiry; setAccountContractInfoInform shows a closed date only
    // when the two differ.
    operContRow.set("CLOSEDDATE", expiryLong);

    if (addContract) {
        operContDO.addRow(operContRow);
    }
    // Fills generated values such as CONTRACTID before saving, so the default-contract,
    // bill-cycle, notification and attachment rows below can use the id.
    DataAccess.fillGeneratedValues(operContDO);
    Object contId = operContDO.getRow("AccountContract").get("CONTRACTID");
    // Default contract
        String isDefault = f.getDefaultContract();
        Row operRow = null;
        DataObject defContDo = MSPBillingUtil.getInstance().getDefaultContDO(accountId);
        // Default-contract handling applies only to a contract that has already started: an
        // account without a default gets this contract, and an existing default is moved to it
        // only when the checkbox is "on".
        if(startLong <= System.currentTimeMillis()){
			if (defContDo.isEmpty()) {
			  operRow = new Row("AccountToDefaultContract");
			  operRow.set("ACCOUNTID", accountId);
			  operRow.set("CONTRACTID", contId);
			  operContDO.addRow(operRow);
			} else if (("on".equals(isDefault))) {
			  operRow = defContDo.getRow("AccountToDefaultContract");
			  operRow.set("CONTRACTID", contId);
			  defContDo.updateRow(operRow);
			}
        }
    
    // A contract whose period contains the current time becomes active at once and gets its first
    // bill-cycle row; a contract starting later is left inactive.
    if (time > startLong && time <= expiryLong && !isActiveEdit) {
    // New contract is activated now
      operContRow.set("ISACTIVECONTRACT", true);
      //To initialize initial billing parametrs in the billcycle table
      DataObject dob = ResourcesUtil.getInstance().constructDataObject();
      Row billCycleRow = MSPBillingUtil.getInstance().addBillCycleRow(contId,accountId);
      dob.addRow(billCycleRow);
      operContDO.merge(dob);
      MSPBillingUtil.getInstance().checkLastAccountWorkorder(accountId);
    }
    DataObject activeContDo = MSPBillingUtil.getInstance().getActiveContractDO(accountId);
    getFutureContractDO(accountId);
    // A new contract that is not active now, while another is active, inherits the active
    // contract's attachments; this covers a renewal saved before the old contract ends.
    if (!activeContDo.isEmpty() && !isActiveEdit && !(Boolean)operContRow.get("ISACTIVECONTRACT")) {
      Row activeContRow = activeContDo.getRow("AccountContract");
      Long activeContSt = (Long)activeContRow.get("STARTDATE");
      Long activeContId = (Long)activeContRow.get("CONTRACTID");
      if (contractHasAttachment(activeContId) && addContract) {
        copyAttachmentDetails(activeContId, operContDO, req);
      }
    }
	//overlapping contract check
	DataObject resultCont = null;
	// Each returned row holds a contract id at index 0; rows with a positive id other than this
	// contract count as overlaps. For example rows with ids 12 and this contract's own id give a
	// count of 1.
	long[][] contractsBtwnThisPeriod = MSPBillingUtil.getInstance().getContractsWithStartEndTime(startLong,expiryLong,accountId);
	int overlappingCount = 0;
	if(contractsBtwnThisPeriod != null){
		for(int i=0;i<contractsBtwnThisPeriod.length;i++){
			if(contractsBtwnThisPeriod[i][0] > 0L && contractsBtwnThisPeriod[i][0] != ((Long)contId).longValue()){ //id
				overlappingCount++;
			}
		}
	}
	if(overlappingCount > 0){
		contractOverlap = true;
		// Nothing is saved; execute sees the flag and rolls back.
		return operContDO;
	}
	if(addContract){
      setExpDetailsInDO(expiryLong, f, addContract, operContDO);             
      resultCont = ResourcesUtil.getInstance().add(operContDO);
	}else{
		operContDO.updateRow(operContRow);
    setExpDetailsInDO(expiryLong, f, addContract, operContDO);             
    addDetailsToErrorLog(operContDO, elStr);   
    resultCont = ResourcesUtil.getInstance().update(operContDO);
	}	
	// A moved default-contract row lives in its own DataObject and is saved separately.
	if(!defContDo.isEmpty()){	
		ResourcesUtil.getInstance().update(defContDo);
	}
    return resultCont;
  }

  /**
   * Keeps exactly two notification rows per contract, one before and one after expiry, whose dates
   * are expiry minus and plus the day counts. On update both rows must already be in operContDO,
   * as getContractDO loads them.
   */
  private void setExpDetailsInDO(Long expiryLong, AccountContractForm f, boolean addContract, DataObject operContDO) throws Exception {
    Row preNotifyRow = null;
    Row postNotifyRow = null;
    if(addContract){
      Object contId = operContDO.getRow("AccountContract").get("CONTRACTID");
      preNotifyRow = new Row("AccContExpNotification");
      postNotifyRow = new Row("AccContExpNotification");
      preNotifyRow.set("CONTRACTID", contId);
      postNotifyRow.set("CONTRACTID", contId);
      preNotifyRow.set("NOTIFICATIONTYPE", "Acc_Cont_Pre_Notify");
      postNotifyRow.set("NOTIFICATIONTYPE", "Acc_Cont_Post_Notify");
    }
    else{
      preNotifyRow = operContDO.getRow("AccContExpNotification", new Criteria(Column.getColumn("AccContExpNotification", "NOTIFICATIONTYPE"), "Acc_Cont_Pre_Notify", QueryConstants.EQUAL));
      postNotifyRow = operContDO.getRow("AccContExpNotification", new Criteria(Column.getColumn("AccContExpNotification", "NOTIFICATIONTYPE"), "Acc_Cont_Post_Notify", QueryConstants.EQUAL));
    }
    // Days become milliseconds: 7 days gives 7 * 86,400,000 = 604,800,000 ms before expiry.
    Long beforeDaysLong = new Long(f.getPreExpiryDays().longValue() * 24 * 60 * 60 * 1000);
    Long preExpDate = expiryLong - beforeDaysLong;
    preNotifyRow.set("EMAILADDRESS", f.getPreExpiryEmail());
    preNotifyRow.set("ISNOTIFIED", false);
    preNotifyRow.set("NOTIFYDATE", preExpDate);

    Long afterDaysLong = new Long(f.getPostExpiryDays().longValue() * 24 * 60 * 60 * 1000);
    Long postExpDate = expiryLong + afterDaysLong;
    postNotifyRow.set("EMAILADDRESS", f.getPostExpiryEmail());
    postNotifyRow.set("ISNOTIFIED", false);
    postNotifyRow.set("NOTIFYDATE", postExpDate);
    if(addContract){
       operContDO.addRow(preNotifyRow);
       operContDO.addRow(postNotifyRow);
    }
    else{
        operContDO.updateRow(preNotifyRow);
        operContDO.updateRow(postNotifyRow);
    }
  }

  /**
   * Brings the contract's ContractTax rows in line with the form's tax list: ids no longer listed
   * are deleted, new ids are added, and both changes are logged by tax name; ids in both sets are
   * left alone.
   */
  private void saveContractTax(AccountContractForm f, Long contractId, StringBuilder elStr, DataObject contractDo) throws Exception {

    Criteria criteria = new Criteria(Column.getColumn("ContractTax",
          "CONTRACTID"), contractId, QueryConstants.EQUAL);
    Table tb = Table.getTable("ContractTax");
    SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
    sqImpl.addSelectColumn(Column.getColumn("ContractTax", "*"));
    sqImpl.setCriteria(criteria);
    DataObject getDataObject = DataAccessUtil.getInstance().get(sqImpl);
    Set existingTax = new HashSet();

    Iterator oldTaxList = getDataObject.getRows("ContractTax");
    while (oldTaxList.hasNext()) {
      Row r_tax = (Row)oldTaxList.next();
      existingTax.add((Long)r_tax.get("TAXID"));
    }
    // The form sends ids separated by "#----#"; split drops the trailing empty piece, so
    // "3#----#5#----#" gives 3 and 5.
    String taxIds[] = f.getTaxTypes().split("#----#");
    Set newTax = new HashSet();

    for (int i = 0; i < taxIds.length; i++) {
      if (taxIds[0] != null && !taxIds[i].equals("")) {
        newTax.add(new Long(taxIds[i]));
      }
    }
    // Copy of the old set kept because existingTax is reduced to the removed ids next.
    Set oldTaxes = new HashSet();
    oldTaxes.addAll(existingTax);

    // Example: stored {3, 5} and form {5, 8} leave {3} to delete here, and {8} to add after newTax
    // loses the old ids.
    existingTax.removeAll(newTax);

    if (!existingTax.isEmpty()) {
      Vector taxNames = DBUtilities.getInstance().getResultVector("TaxType",
          new Criteria(Column.getColumn("TaxType", "TAXID"),
            existingTax.toArray(), QueryConstants.IN), "TAXNAME");
      elStr.append("Removed taxes are ").append((taxNames.toString().replace("[", ""))
          .replace("]", "")).append("\n");

      Criteria crit = new Criteria(new Column("ContractTax", "TAXID"),
          existingTax.toArray(), QueryConstants.IN);
      crit = crit.and(new Criteria(new Column("ContractTax", "CONTRACTID"),
            contractId, QueryConstants.EQUAL));
      // Deletes the rows from the database, then drops them from contractDo so the in-memory
      // contract matches.
      ResourcesUtil.getInstance().delete(crit);

      contractDo.deleteRows("ContractTax",
          new Criteria(new Column("ContractTax", "TAXID"),
            existingTax.toArray(), QueryConstants.IN));
    }
    newTax.removeAll(oldTaxes);
    DataObject saveTax = ResourcesUtil.getInstance().constructDataObject();

    if (!newTax.isEmpty()) {
      Vector taxNames = DBUtilities.getInstance().getResultVector("TaxType",
          new Criteria(Column.getColumn("TaxType", "TAXID"), newTax.toArray(),
            QueryConstants.IN), "TAXNAME");
      elStr.append("New Taxes are").append((taxNames.toString().replace("]", ""))
          .replace("[", "")).append("\n");

      Iterator addTax = newTax.iterator();
      while (addTax.hasNext()) {
        Row addTaxes = new Row("ContractTax");
        addTaxes.set("CONTRACTID", contractId);
        addTaxes.set("TAXID", addTax.next());

        contractDo.addRow(addTaxes);
        // Each new row goes into both contractDo, for display, and saveTax, which alone is written
        // to the database.
        saveTax.addRow(addTaxes);
      }
    }

    logger.log(Level.INFO,"Inside saveAccount Contract().. Account Contract added ...");
    ResourcesUtil.getInstance().add(saveTax);
  }

  /**
   * Loads one contract with its taxes, expiry notifications, bill cycle and default-contract link;
   * left joins keep the contract row when any of these are absent, and an unknown id gives an
   * empty DataObject.
   */
  private DataObject getContractDO(Long contractId) throws Exception {
    Criteria criteria = new Criteria(Column.getColumn("AccountContract",
          "CONTRACTID"), contractId, QueryConstants.EQUAL);
    Table tb = Table.getTable("AccountContract");
    SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
    Join join = new Join("AccountContract", "ContractTax",
        new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" },
        Join.LEFT_JOIN);
    Join join1 = new Join("AccountContract", "AccContExpNotification",
        new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" },
        Join.LEFT_JOIN);
    Join join2 = new Join("AccountContract", "BillCycle",
        new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" },
        Join.LEFT_JOIN);
    Join join3 = new Join("AccountContract", "AccountToDefaultContract",
        new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" },
        Join.LEFT_JOIN);

    sqImpl.addJoin(join);
    sqImpl.addJoin(join1);
    sqImpl.addJoin(join2);
    sqImpl.addJoin(join3);
    sqImpl.addSelectColumn(Column.getColumn("AccountContract", "*"));
    sqImpl.addSelectColumn(Column.getColumn("ContractTax", "*"));
    sqImpl.addSelectColumn(Column.getColumn("AccContExpNotification", "*"));
    sqImpl.addSelectColumn(Column.getColumn("BillCycle", "*"));
    sqImpl.addSelectColumn(Column.getColumn("AccountToDefaultContract", "*"));

    sqImpl.setCriteria(criteria);

    return DataAccessUtil.getInstance().get(sqImpl);
  }

  /**
   * Copies a stored contract into the form and request for display; an empty DataObject leaves the
   * form as it was.
   */
  private void setAccountContractInfoInform(DataObject contractDo,
      AccountContractForm f, HttpServletRequest req) throws Exception {
    if (contractDo.isEmpty() ||
        !contractDo.containsTable("AccountContract")) {
      return;
    }

    Row r_contract = contractDo.getFirstRow("AccountContract");

    f.setItemID(r_contract.get("CONTRACTID").toString());
    f.setServicePlanId((Long)r_contract.get("SERVICEPLANID"));
    Long startLong = (Long)r_contract.get("STARTDATE");
    Long expiryLong = (Long)r_contract.get("EXPIRYDATE");
    Long servicePlanId = (Long)r_contract.get("SERVICEPLANID");
    if ("renew".equals(req.getParameter("mode"))) {
      // In renew mode the new start is one millisecond after the old expiry, the first instant of
      // the next day since expiry is stored at 23:59:59.999.
      startLong = expiryLong + 1;
    } else{
        f.setExpiryDate(DateTime.longdateToString(expiryLong, "yyyy-MM-dd"));
        f.setContractNo((String) r_contract.get("CONTRACTNO"));
        if("Weekly".equals(MSPBillingUtil.getInstance().getServicePlan(servicePlanId).getTimePeriod())){
        	Long nextBillingDate = (Long)r_contract.get("BILLINGDATE");
        	f.setNextBillingDate(DateTime.longdateToString(nextBillingDate, "yyyy-MM-dd"));
        }else{
        	f.setBillingDate((Long)r_contract.get("BILLINGDATE"));
        }
    }
    f.setStartDate(DateTime.longdateToString(startLong, "yyyy-MM-dd"));
    f.setContractName((String) r_contract.get("CONTRACTNAME"));
    f.setBillingDate((Long) r_contract.get("BILLINGDATE"));
    f.setBillingEmail((String) r_contract.get("BILLINGEMAILID"));
    f.setCurrency((String) r_contract.get("CURRENCY"));
	//discount rate
	f.setDiscountRate((Double) r_contract.get("DISCOUNTRATE"));
    f.setUsageLimit((Integer) r_contract.get("USAGENOTIFYLIMIT"));
    f.setUsageNotifyEmail((String) r_contract.get("USAGENOTIFYEMAIL"));
    f.setBillUnclosed((Boolean)r_contract.get("BILLUNCLOSED"));
    f.setBillingReportType((String) r_contract.get("BILLINGREPORTTYPE"));

    //setting the service plan id in the request to show only available service plans for amendments to the contract
    req.setAttribute("serviceplanid",r_contract.get("SERVICEPLANID"));
    // Turns notification dates back into day counts with integer division: a pre-notify date
    // 604,800,000 ms before expiry shows as 7 days.
    if (contractDo.containsTable("AccContExpNotification")) {
      Iterator it = contractDo.getRows("AccContExpNotification");
      while (it.hasNext()) {
        Row row = (Row)it.next();
        String notifyType = row.get("NOTIFICATIONTYPE").toString();
        if ("Acc_Cont_Pre_Notify".equals(notifyType)) {
          Long preNotifyDate = (Long)row.get("NOTIFYDATE");
          Long preExpDaysLong = expiryLong - preNotifyDate;
          f.setPreExpiryDays(new Long(preExpDaysLong.longValue() / (24 * 60 * 60 * 1000)));
          f.setPreExpiryEmail((String)row.get("EMAILADDRESS"));
        } else if ("Acc_Cont_Post_Notify".equals(notifyType)) {
          Long postNotifyDate = (Long)row.get("NOTIFYDATE");
          Long postExpDaysLong = postNotifyDate - expiryLong;
          f.setPostExpiryDays(new Long(postExpDaysLong.longValue() / (24 * 60 * 60 * 1000)));
          f.setPostExpiryEmail((String)row.get("EMAILADDRESS"));
        }
      }
    }
    if (contractDo.containsTable("ContractTax")) {
      Iterator optionList = contractDo.getRows("ContractTax");
      // Builds the selected ids in the same "#----#"-terminated form used for the available tax
      // list, for example "3#----#5#----#".
      String selectedTaxIds = "";

      while (optionList.hasNext()) {
        String separator = "#----#";
        Row r_tax = (Row)optionList.next();
        Long taxIds = (Long)r_tax.get("TAXID");
        selectedTaxIds += taxIds.toString() + separator;
      }
      f.setSelectedTax(selectedTaxIds);
    } else {
      f.setSelectedTax("");
    }
    Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("AccContDetail",
        (Long)r_contract.get("CONTRACTID"));
    req.setAttribute("attDetails", attDetails);
    //setting the closed date field irrespective of the contract state
    Long closedDate = (Long)r_contract.get("CLOSEDDATE");
    // CLOSEDDATE is saved equal to expiry, so it is shown only when it has since been set to
    // another time.
    if (!closedDate.equals(expiryLong)) {
      f.setClosedDate(DateTime.longdateToString(((Long)r_contract.get(
              "CLOSEDDATE")), "yyyy-MM-dd"));
      req.setAttribute("showClosedDate", true);
    }
    // The table is present only when the join found a default-contract row for this contract,
    // which ticks the default box.
    if(contractDo.containsTable("AccountToDefaultContract")){
      f.setDefaultContract("on");
    }
  }

  /**
   * True when at least one attachment link row exists for the contract.
   */
  private boolean contractHasAttachment(Long contractId) throws Exception {
    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable(
          "AccContAttachment"));
    sq.setCriteria(new Criteria(Column.getColumn("AccContAttachment",
          "CONTRACTID"), contractId, QueryConstants.EQUAL));
    sq.addSelectColumn(Column.getColumn("AccContAttachment", "*"));
    DataObject dobj = DataAccessUtil.getInstance().get(sq);
    if (dobj.isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * Returns every contract of the account whose start date lies after the current time; callers
   * read only its first row.
   */
  private DataObject getFutureContractDO(Long accountId) throws Exception {
    Long time = System.currentTimeMillis();
    SelectQueryImpl sq = new SelectQueryImpl(Table.getTable(
          "AccountContract"));
    Criteria crit = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId, QueryConstants.EQUAL);
    crit = crit.and(new Criteria(Column.getColumn("AccountContract", "STARTDATE"), time, QueryConstants.GREATER_THAN));
    sq.setCriteria(crit);
    sq.addSelectColumn(Column.getColumn("AccountContract", "*"));
    return DataAccessUtil.getInstance().get(sq);
  }

  /**
   * Columns left out of the change log: flags, ids and closed date set by the code rather than the
   * operator.
   */
  private static List nonConsiderColumns = Arrays.asList(new String[] { "BILLSENT",
                                                 "ISNOTIFIED","ISACTIVECONTRACT",
                                                 "CLOSEDDATE","ACCOUNTID","CONTRACTID",
                                                 "ROUNDOFFVALUE","REPORTDATEFORMAT"
                                                 });

  /**
   * Appends one line per changed contract column, comparing each value loaded from the database
   * with the value now in the row, then does the same for both notification rows. The original
   * expiry is read before anything else so notification changes can be measured against both the
   * old and new expiry.
   */
  private void addDetailsToErrorLog(DataObject editContDO, StringBuilder elStr) throws Exception{
      Row contRow = editContDO.getRow("AccountContract");
      Long exDBDate = (Long)contRow.getOriginalValue("EXPIRYDATE");
      Long exDODate = (Long)contRow.get("EXPIRYDATE");
      List columnNames = contRow.getColumns();
      int size = columnNames.size();
      for(int i =0; i < size; i++){
        String colName = columnNames.get(i).toString();
        if(!nonConsiderColumns.contains(colName)){
            Object dbValue = contRow.getOriginalValue(colName);
            Object doValue = contRow.get(colName);
            // Null on either side becomes "NIL" so equals can compare and the log shows a readable
            // value.
            if(dbValue == null)
                dbValue = "NIL";
            if(doValue == null)
                doValue = "NIL";
                if(!doValue.equals(dbValue)){
                    // Start and expiry dates are logged as day strings instead of raw
                    // milliseconds.
                    if(!"STARTDATE".equals(colName) && !"EXPIRYDATE".equals(colName))
                    elStr.append(columnNames.get(i)+ " is changed from ").append(dbValue).append(" to ").append(doValue).append("\n");
                    else
                    elStr.append(columnNames.get(i)+ " is changed from ").append(DateTime.longdateToString(((Long)dbValue).longValue(), "yyyy-MM-dd")).append(" to ").append(DateTime.longdateToString(((Long)doValue).longValue(), "yyyy-MM-dd")).append("\n");
                }
        }
      }
      Row preExpRow = editContDO.getRow("AccContExpNotification", new Criteria(Column.getColumn("AccContExpNotification", "NOTIFICATIONTYPE"), "Acc_Cont_Pre_Notify", QueryConstants.EQUAL));
      Row postExpRow = editContDO.getRow("AccContExpNotification", new Criteria(Column.getColumn("AccContExpNotification", "NOTIFICATIONTYPE"), "Acc_Cont_Post_Notify", QueryConstants.EQUAL));
      errorLogforExp(preExpRow, exDBDate, exDODate, elStr);
      errorLogforExp(postExpRow, exDBDate, exDODate, elStr);
  }

  /**
   * Logs changed notification columns prefixed with the notification type; a notify date is
   * compared as a day offset from its own expiry. Example: expiry moved later by a day with a
   * 7-day pre-notify both times gives 7 and 7, so nothing is logged.
   */
  private void errorLogforExp(Row expRow, Long expDBDate,
      Long expDODate, StringBuilder elStr){
      List colNames = expRow.getColumns();
      int size = colNames.size();
      for(int i=0;i<size;i++){
        String colName = colNames.get(i).toString();
        Object dbValue = expRow.getOriginalValue(colName);
        Object doValue = expRow.get(colName);
        if(!doValue.equals(dbValue)){
            boolean diff = true;
            String notifType = (String)expRow.get("NOTIFICATIONTYPE");
            if("NOTIFYDATE".equals(colName)){
                if("Acc_Cont_Pre_Notify".equals(notifType)){
                    // Pre-notify days are expiry minus notify date; the post-notify branch takes
                    // notify date minus expiry.
                    dbValue = (expDBDate - ((Long)dbValue).longValue())/(24*60*60*1000);
                    doValue = (expDODate - ((Long)doValue).longValue())/(24*60*60*1000);
                }
                else{
                    dbValue = (((Long)dbValue).longValue() - expDBDate)/(24*60*60*1000);
                    doValue = (((Long)doValue).longValue() - expDODate)/(24*60*60*1000);
                }
                if(doValue.equals(dbValue))
                    diff = false;
            }
            if(diff){
                colName = notifType + "_" + colName;
                elStr.append(colName + " is changed from ").append(dbValue).append(" to ").append(doValue).append("\n");
            }
        }
      }
  }

/**
 * Adds attachments uploaded with the form to the contract and, except on renewal, deletes those
 * marked for deletion. Names and sizes are passed as matching comma-terminated lists, for example
 * "a.txt,b.pdf," with "120,4096,".
 */
private void saveAttachments(Long contractID, HttpServletRequest request,
      String page, boolean isNotRenewal)
    throws Exception {
    if (request.getParameter("attach") != null) {
      String[] attachments = request.getParameterValues("attach");
      String[] attachSize = request.getParameterValues("attSize");
      String atts = "";
      String sizes = "";
      for (int i = 0; i < attachments.length; i++) {
        atts = atts + attachments[i] + ",";
        sizes = sizes + attachSize[i] + ",";
      }
      logger.log(Level.INFO,"file attachments : {0}", atts);
      AttachmentUtil.getInstance().addAttachments(atts, sizes, page,
        ServiceDeskUtil.getInstance().getUserId(),contractID, System.currentTimeMillis());
    }

    // On renewal the marked attachments belong to the old contract and are only left out of the
    // copy, so they are not deleted here.
    if (isNotRenewal && request.getParameter("toBeDeleted") != null) {
      String[] toBeDeleted = request.getParameterValues("toBeDeleted");
      if (toBeDeleted != null) {
        for (int cn = 0; cn < toBeDeleted.length; cn++) {
          String attId = toBeDeleted[cn];
          AttachmentUtil.getInstance().deleteAttachments(new Long(attId));
        }
      }
    }
  }
//	 To fetch the default currency using cache
  private String getDefaultCurrency() throws Exception {
    // The whole DefaultConfigValue table is cached under one key tied to that table; the currency
    // is read from its first row.
    DataObject defConfig=(DataObject)CacheUtil.getFromCache("DEFAULT_CONFIG");
    if(defConfig == null || defConfig.isEmpty()){
      defConfig=DataAccessUtil.getInstance().get("DefaultConfigValue",(Criteria)null);
      if(defConfig != null && !defConfig.isEmpty()) {
        List dependentTables = new ArrayList();
        dependentTables.add("DefaultConfigValue");
        CacheUtil.addToCache("DEFAULT_CONFIG", defConfig, dependentTables);
      }
    }
    return (String) defConfig.getFirstValue("DefaultConfigValue", "CURRENCY");
  }

  /**
   * Puts two parallel strings into the request, tax ids and labels sorted by tax name, each entry
   * ending with "#----#"; a label reads like "VAT (5.0%)" for a 5.0 rate.
   */
  private void setTaxtypesInRequest(HttpServletRequest req) throws Exception {

    String separator = "#----#";
    StringBuilder availableTaxIds = new StringBuilder();
    StringBuilder availableTaxNames = new StringBuilder();
    SelectQuery query = new SelectQueryImpl(new Table("TaxType")); 
    query.addSelectColumn(Column.getColumn("TaxType", "TAXID"));
    query.addSelectColumn(Column.getColumn("TaxType", "TAXNAME"));
    query.addSelectColumn(Column.getColumn("TaxType", "TAXRATE"));
    query.addSortColumn(new SortColumn(Column.getColumn("TaxType", "TAXNAME"), true));
    DataObject dataObject = ResourcesUtil.getInstance().get(query);
    Iterator tax = dataObject.getRows("TaxType");
    Row taxRow = null;
    while (tax.hasNext()) {
      taxRow = (Row)tax.next();
      Long taxId = (Long)taxRow.get("TAXID");
      String taxName = (String)taxRow.get("TAXNAME");
      Double taxRate = (Double)taxRow.get("TAXRATE");
      String val = taxName+" ("+taxRate+"%)";
      availableTaxIds.append(taxId).append(separator);
      availableTaxNames.append(val).append(separator);
    }
    req.setAttribute("availableTaxIds", availableTaxIds);
    req.setAttribute("availableTaxNames", availableTaxNames);
  }
}

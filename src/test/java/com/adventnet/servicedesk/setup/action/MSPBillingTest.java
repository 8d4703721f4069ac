/*
 * Tests the MSP edition's billing over HTTP as the administrator. Bill rules, top-up plans,
 * service plans, accounts and contracts are posted to their actions. The database is then read
 * back through value, and the pages that the actions forward to are checked for the saved items.
 * Every name carries the RUN suffix so that lookups by name find only this run's rows, and no rows
 * are deleted afterwards. The contract tests first open the account view with the account's id,
 * because that choice decides which account the following AccountContract form and post use.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.mspdesk.util.AccountBillNotification;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs PostgreSQL. The MSP edition's billing behind the licence check, from the header's
 * Billing tab: service plans with their bill rules and top-up plans, the accounts' contracts, and
 * a contract's bill, made by the bill task and marked paid, a request of an account associated with
 * its contract and marked non-billable and billable, a prepaid contract topped up (MSPAjaxServlet),
 * through the pages the actions forward to.
 */
public class MSPBillingTest {

	/**
	 * The last six decimal digits of nanoTime, written in base 36. For example, 123456 becomes
	 * 2n9c. This keeps names short while varying between runs.
	 */
	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	/**
	 * Runs once before any test: the server call comes first, then the MSP licence at Professional
	 * level with empty properties. All tests in the class run under that edition.
	 */
	@BeforeClass
	public static void mspEdition() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
	}

	/**
	 * Runs once after all tests, so later test classes don't inherit the MSP licence.
	 */
	@AfterClass
	public static void noEdition() throws Exception {
		BehindLicence.noLicence();
	}

	@Test
	public void servicePlansTakeTheirBillRulesAndTopUpPlans() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The Billing tab is found by its url entry in the header details, not by its label.
		String tabs = BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body();
		assertTrue(tabs, tabs.contains("\"url\":\"/BillingReport.do\""));
		assertTrue(BehindLicence.get(admin, "/BillingReport.do").body().contains("href=\"/ServicePlan.do\""));

		// The empty billRuleId makes this an add. The rule has one criterion (relation 0, criteria
		// 4, condition 3, value 1) and its own costs of 5 per request and 20 per hour.
		String rules = BehindLicence.post(admin, "/BillRule.do", "billRuleId=&billRuleName=" + enc("Urgent " + RUN) + "&fixedCostPerRequest=5&fixedCostPerHour=20"
				+ "&relation=0&criteria=4&condition=3&value=1&saveButton=Save").body();
		// The new id is read from the database because the response is only checked as a page,
		// never parsed.
		Object rule = value("SELECT BILLRULEID FROM BillRule WHERE NAME = ?", "Urgent " + RUN);
		// The list links each rule by its BillRuleId, so this check also ties the saved row to its
		// listing.
		assertTrue(rules, rules.contains("BillRuleId=" + rule + "\">Urgent " + RUN + "</a>"));
		String ruleForm = BehindLicence.get(admin, "/BillRule.do?mode=edit&BillRuleId=" + rule).body();
		// The edit form must reselect criterion 4 and refill the posted value 1.
		assertTrue(ruleForm, ruleForm.contains("<option value=\"4\" selected>") && ruleForm.contains("name=\"value\" value=\"1\""));

		// A top-up plan worth 10 hours and no request units; its id is needed to select it on the
		// plan form.
		BehindLicence.post(admin, "/TopUpPlan.do", "mode=addNew&addButton=Save&topUpName=" + enc("Hours " + RUN) + "&topUpPrice=90&reqUnits=0&hrUnits=10");
		Object topUp = value("SELECT TOPUPPLANID FROM TopUpPlan WHERE TOPUPPLANNAME = ?", "Hours " + RUN);

		String form = BehindLicence.get(admin, "/ServicePlan.do?addNew=true").body();
		// On the new-plan form the rule is offered as an unselected option and the top-up plan as
		// a value to tick.
		assertTrue(form, form.contains("<option value=\"" + rule + "\">Urgent " + RUN + "</option>") && form.contains("value=\"" + topUp + "\""));
		// Gold is prepaid (billing mode 2), the mode that takes top-ups. Its operationalHourCostBR
		// of 30 is the hourly cost set for this rule under this plan.
		BehindLicence.post(admin, "/ServicePlan.do", plan("Gold " + RUN, 2) + "&billRule=" + rule + "&operationalHourCostBR=30&nonOperationalHourCostBR=0&weekendHourCostBR=0&holidayHourCostBR=0&topupplanselect=" + topUp);
		// Silver keeps the postpaid default; the response to its save is the plan list, which
		// should now show both plans.
		String list = BehindLicence.post(admin, "/ServicePlan.do", plan("Silver " + RUN)).body();
		Object gold = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Gold " + RUN);
		assertTrue(list, list.contains(">Gold " + RUN + "</a>") && list.contains(">Silver " + RUN + "</a>"));
		// The ServicePlanToBillRule row for the rule carries the posted 30, not the rule's own
		// fixedCostPerHour of 20. The value comes back as a Double, which is why the expected
		// value is 30.0.
		assertEquals(30.0, value("SELECT FIXEDCOSTPERHOUR FROM ServicePlanToBillRule WHERE SERVICEPLANID = ? AND BILLRULEID IS NOT NULL", gold));

		String edit = BehindLicence.get(admin, "/ServicePlan.do?mode=edit&servicePlanId=" + gold).body();
		// Editing Gold must reselect the rule and re-tick the top-up plan.
		assertTrue(edit, edit.contains("<option value=\"" + rule + "\" selected>") && edit.contains("value=\"" + topUp + "\" checked"));
		// The top-up plan's popup lists Gold ticked, with its edit link written with &amp; as it
		// appears in the HTML.
		assertTrue(BehindLicence.get(admin, "/TopUpPlan.do?mode=popUpPage&toPage=associateServicePlans&topUpPlanId=" + topUp).body().contains("checked/> <a href=\"/ServicePlan.do?mode=edit&amp;servicePlanId=" + gold));

		// a name taken is refused
		String again = BehindLicence.post(admin, "/ServicePlan.do", plan("Gold " + RUN)).body();
		// Only the name clashes here, since plan() posts a postpaid plan, so the refusal comes
		// from the name check.
		assertTrue(again, again.contains("A service plan with this name already exists."));
	}

	/** The billing forms' mandatory fields (marked *) are required: a plan or contract without them is not sent. */
	@Test
	public void theBillingFormsRequireTheirMandatoryFields() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Each check matches the exact input markup, so a change in attribute order also fails it.
		assertTrue(BehindLicence.get(admin, "/ServicePlan.do?addNew=true").body().contains("<input type=\"text\" name=\"name\" required value=\"\"/>"));
		assertTrue(BehindLicence.get(admin, "/TopUpPlan.do?mode=add").body().contains("<input type=\"text\" name=\"topUpName\" required value=\"\"/>"));
		String contract = BehindLicence.get(admin, "/AccountContract.do").body();
		for (String field : new String[] { "contractName", "startDate", "expiryDate" }) {
			assertTrue(contract, contract.contains("<input type=\"text\" name=\"" + field + "\" required value=\"\"/>"));
		}
	}

	@Test
	public void deletingWithNoBillRuleCheckedShowsTheBillRulesAgain() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The rule only has to exist so that the list shown after the delete post has a known
		// entry.
		BehindLicence.post(admin, "/BillRule.do", "billRuleId=&billRuleName=" + enc("Kept " + RUN) + "&fixedCostPerRequest=5&fixedCostPerHour=20"
				+ "&relation=0&criteria=4&condition=3&value=1&saveButton=Save");
		Object rule = value("SELECT BILLRULEID FROM BillRule WHERE NAME = ?", "Kept " + RUN);
		// The post names no rule to delete. It must still answer 200 with the rule list, and the
		// rule staying listed shows nothing was removed.
		HttpResponse<String> list = BehindLicence.post(admin, "/BillRule.do", "deleteBillRules=deleteBillRules");
		assertEquals(200, list.statusCode());
		assertTrue(list.body(), list.body().contains("BillRuleId=" + rule + "\">Kept " + RUN + "</a>"));
	}

	/** A bill rule's criteria (a request's priority is one of the ids given) choose it for the requests they match. */
	@Test
	public void aBillRuleWithCriteriaIsAppliedToTheRequestsItMatches() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// high is the smallest positive priority id and low the largest id above it, so the two
		// differ whenever at least two priorities exist.
		Object high = value("SELECT MIN(PRIORITYID) FROM PriorityDefinition WHERE PRIORITYID > ?", 0);
		Object low = value("SELECT MAX(PRIORITYID) FROM PriorityDefinition WHERE PRIORITYID > ?", high);
		// The rule's criterion 4 is given the single value high.
		BehindLicence.post(admin, "/BillRule.do", "billRuleId=&billRuleName=" + enc("High " + RUN) + "&fixedCostPerRequest=5&fixedCostPerHour=20"
				+ "&relation=0&criteria=4&condition=3&value=" + high + "&saveButton=Save");
		Object rule = value("SELECT BILLRULEID FROM BillRule WHERE NAME = ?", "High " + RUN);
		// the rule's values are chosen by their ids on the criterion's values page, which its form links
		String values = "/SearchBRItem.do?selectedCriteriaId=4&selectedCriteriaValIds=" + high;
		// The href in the page has its ampersands written as &amp;, so the expected link escapes
		// them the same way.
		assertTrue(BehindLicence.get(admin, "/BillRule.do?mode=edit&BillRuleId=" + rule).body().contains("<a href=\"" + values.replace("&", "&amp;") + "\">"));
		String page = BehindLicence.get(admin, values).body();
		// The values page shows the chosen id both ticked in its list and in the read-only
		// chosenIds box.
		assertTrue(page, page.contains("name=\"selectItems\" value=\"" + high + "\" checked/>") && page.contains("id=\"chosenIds\" readonly value=\"" + high + "\""));
		// A postpaid plan carrying the rule at an operational hour cost of 30; its requests are
		// matched against the rule below.
		BehindLicence.post(admin, "/ServicePlan.do", plan("Ruled " + RUN) + "&billRule=" + rule + "&operationalHourCostBR=30&nonOperationalHourCostBR=0&weekendHourCostBR=0&holidayHourCostBR=0");
		Object plan = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Ruled " + RUN);
		for (Object priority : new Object[] { high, low }) {
			// One request per priority, titled P followed by the priority id and RUN, so each can
			// be found again by title.
			BehindLicence.post(admin, "/WorkOrder.do", "reqID=1&reqName=administrator&status=1&technician=0&workstationID=0&addWO=Save&description=d&priority=" + priority + "&title=" + enc("P" + priority + " " + RUN));
		}
		try {
			// The billing utilities run on the test's own thread, so the finally block clears
			// MSPThreadLocal there to keep anything they stored from reaching later tests.
			com.adventnet.mspdesk.util.ServicePlanDetails details = com.adventnet.mspdesk.util.MSPBillingUtil.getInstance().getServicePlan((Long) plan);
			com.adventnet.mspdesk.util.CriteriaBasedBillingUtil util = com.adventnet.mspdesk.util.CriteriaBasedBillingUtil.getInstance();
			// The request at priority high matches the rule's criterion, so applyRules picks that
			// rule.
			assertEquals(rule, util.applyRules((Long) value("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "P" + high + " " + RUN), details).getBillRuleId());
			com.adventnet.mspdesk.util.SPBillRuleDetails other = util.applyRules((Long) value("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "P" + low + " " + RUN), details);
			// For the request at priority low, either no details or details without a rule id
			// count as no rule matched.
			assertTrue(other == null || other.getBillRuleId() == null);
		} finally {
			MSPThreadLocal.remove();
		}
	}

	@Test
	public void anAccountsContractIsSavedAndItsBillMarkedPaid() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Bronze comes from plan(): postpaid, monthly, with fixed monthly charges of 100, which is
		// the bill amount expected below.
		BehindLicence.post(admin, "/ServicePlan.do", plan("Bronze " + RUN));
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + enc("Billed " + RUN) + "&supportMailAddress=" + enc(RUN + "@billed.test"));
		Object plan = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Bronze " + RUN);
		Object account = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Billed " + RUN);
		try {
			// The account view is opened only to choose the account for the session; the contract
			// form and post that follow depend on that choice.
			BehindLicence.get(admin, "/AccountView.do?persistentAccountId=" + account);
		} catch (java.io.IOException e) {
			// the accounts page chooses the account, then breaks off at an include in no copy
		}
		String form = BehindLicence.get(admin, "/AccountContract.do").body();
		// The contract form offers the new plan as an unselected option.
		assertTrue(form, form.contains("<option value=\"" + plan + "\">Bronze " + RUN + "</option>"));
		// The start date is two months back with billing day 1, so a billing period has already
		// begun when the bill step runs. The list entry is then matched with the " *" that follows
		// the contract name.
		String list = BehindLicence.post(admin, "/AccountContract.do", "itemID=&contractName=" + enc("Year " + RUN) + "&contractNo=" + RUN + "&servicePlanId=" + plan
				+ "&startDate=" + LocalDate.now().minusMonths(2) + "&expiryDate=" + LocalDate.now().plusYears(1) + "&billingDate=1&currency=USD&taxTypes=&defaultContract=on&addButton=Save").body();
		Object contract = value("SELECT CONTRACTID FROM AccountContract WHERE CONTRACTNAME = ?", "Year " + RUN);
		assertTrue(list, list.contains("contractId=" + contract + "\">Year " + RUN + "</a> *"));
		// Reopening the contract by its id fills contractNo with the posted RUN value.
		assertTrue(BehindLicence.get(admin, "/AccountContract.do?contractId=" + contract).body().contains("name=\"contractNo\" value=\"" + RUN + "\""));

		// the bill task (AccountContractNotificationTask's bill step) bills the contract's first period: the
		// plan's charge, nothing used; the bill is listed on the billing tab and marked paid there
		try {
			// The bill step is called directly with a null argument instead of waiting for its
			// schedule; it runs on this thread, hence the finally.
			AccountBillNotification.getInstance().checkForAccountBillSend(null);
		} finally {
			MSPThreadLocal.remove();
		}
		// value returns only the first row, so this takes the first bill recorded for the
		// contract.
		Object bill = value("SELECT BILLID FROM BillHistory WHERE CONTRACTID = ?", contract);
		// BILLFILE holds the path of the bill file that was written; it is read to check the
		// account name, then removed.
		File billFile = new File((String) value("SELECT BILLFILE FROM BillHistory WHERE BILLID = ?", bill));
		try {
			// 100.0 is plan()'s fixedMonthlyCharges; nothing was used, so nothing is added to it.
			assertEquals(100.0, value("SELECT BILLAMOUNT FROM BillHistory WHERE BILLID = ?", bill));
			assertTrue(Files.readString(billFile.toPath()).contains("Billed " + RUN));
		} finally {
			// Deleting in finally removes the bill file even when an assertion above fails.
			billFile.delete();
		}
		assertTrue(BehindLicence.get(admin, "/BillingReport.do").body().contains("billId=" + bill + "\">"));
		assertTrue(BehindLicence.get(admin, "/BillingReport.do?mode=edit&billId=" + bill).body().contains("<td>Billed " + RUN + "</td>"));
		// The post sends a fixed paid date, but afterwards only the BILLPAID flag is checked.
		BehindLicence.post(admin, "/BillingReport.do", "viewBillId=" + bill + "&billPaid=on&billPaidDate=2026-12-10&updateButton=1");
		// The flag comes back as a Boolean, so it is compared with true.
		assertEquals(true, value("SELECT BILLPAID FROM BillHistory WHERE BILLID = ?", bill));
	}

	/** A contract that cannot be saved (a weekly plan's, its next billing date left empty) comes back with its form and message (it answered 500). */
	@Test
	public void aContractThatCannotBeSavedComesBackWithItsForm() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// String.replace swaps every occurrence of Monthly. Besides timePeriod=Weekly, the unit
		// and charge fields are therefore posted as fixedWeeklyUnits and fixedWeeklyCharges.
		BehindLicence.post(admin, "/ServicePlan.do", plan("Weekly " + RUN).replace("Monthly", "Weekly"));
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + enc("Weekly " + RUN) + "&supportMailAddress=" + enc(RUN + "@weekly.test"));
		Object plan = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Weekly " + RUN);
		Object account = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Weekly " + RUN);
		try {
			BehindLicence.get(admin, "/AccountView.do?persistentAccountId=" + account);
		} catch (java.io.IOException e) {
			// the accounts page chooses the account, then breaks off at an include in no copy
		}
		// nextBillingDate is sent empty for the weekly plan; the start date is today and the
		// expiry a year on.
		java.net.http.HttpResponse<String> page = BehindLicence.post(admin, "/AccountContract.do", "itemID=&contractName=" + enc("Week " + RUN) + "&servicePlanId=" + plan + "&startDate="
				+ LocalDate.now() + "&expiryDate=" + LocalDate.now().plusYears(1) + "&nextBillingDate=&currency=USD&taxTypes=&addButton=Save");
		// The body is passed as the assertion message, so a failing status shows the page
		// returned.
		assertEquals(page.body(), 200, page.statusCode());
		// The form comes back with the message and still holds the posted contract name.
		assertTrue(page.body(), page.body().contains("The contract could not be saved.") && page.body().contains("value=\"Week " + RUN + "\""));
	}

	/** A contract whose period overlaps another contract of the same account is not saved. */
	@Test
	public void aContractOverlappingAnotherOfTheAccountIsRefused() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/ServicePlan.do", plan("Lapped " + RUN));
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + enc("Lapped " + RUN) + "&supportMailAddress=" + enc(RUN + "@lapped.test"));
		Object plan = value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Lapped " + RUN);
		Object account = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Lapped " + RUN);
		try {
			BehindLicence.get(admin, "/AccountView.do?persistentAccountId=" + account);
		} catch (java.io.IOException e) {
			// the accounts page chooses the account, then breaks off at an include in no copy
		}
		// Shared contract fields; each post below adds its own name, number and start date.
		String contract = "itemID=&servicePlanId=" + plan + "&expiryDate=" + LocalDate.now().plusYears(1) + "&billingDate=1&currency=USD&taxTypes=&addButton=Save";
		// First runs from a month ago until a year from now.
		BehindLicence.post(admin, "/AccountContract.do", contract + "&contractName=" + enc("First " + RUN) + "&contractNo=F" + RUN + "&startDate=" + LocalDate.now().minusMonths(1));
		// Checks that the contract was saved under the account chosen through the account view.
		assertEquals(account, value("SELECT ACCOUNTID FROM AccountContract WHERE CONTRACTNAME = ?", "First " + RUN));
		// Second starts a month from now, inside First's period, so the two overlap.
		String page = BehindLicence.post(admin, "/AccountContract.do", contract + "&contractName=" + enc("Second " + RUN) + "&contractNo=S" + RUN + "&startDate=" + LocalDate.now().plusMonths(1)).body();
		assertTrue(page, page.contains("The contract period overlaps another contract of the account."));
		// A null from value means no row was saved for Second.
		assertEquals(null, value("SELECT CONTRACTID FROM AccountContract WHERE CONTRACTNAME = ?", "Second " + RUN));
	}

	@Test
	public void aRequestOfTheAccountIsAssociatedWithItsContractAndMarkedForBilling() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/ServicePlan.do", plan("Tin " + RUN));
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + enc("Marked " + RUN) + "&supportMailAddress=" + enc(RUN + "@marked.test"));
		Object account = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Marked " + RUN);
		try {
			BehindLicence.get(admin, "/AccountView.do?persistentAccountId=" + account);
		} catch (java.io.IOException e) {
			// the accounts page chooses the account, then breaks off at an include in no copy
		}
		// before its contract: a request of the account has none to be associated with, and the account no billing
		BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&description=d&title=" + enc("Early " + RUN)
				+ "&siteID=" + value("SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?", account));
		// This request was raised before any contract existed, so its contract page has none to
		// offer.
		String noContract = BehindLicence.get(admin, "/AssociateContract.do?woId=" + value("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Early " + RUN)).body();
		assertTrue(noContract, noContract.contains("The account has no active contract."));
		assertTrue(BehindLicence.get(admin, "/ContractUsage.do?showContractDetails=true&accountId=" + account).body().contains("Billing is not enabled for the account."));
		// Term starts a month back and is marked default; the service plan id is looked up inline
		// from Tin's name.
		BehindLicence.post(admin, "/AccountContract.do", "itemID=&contractName=" + enc("Term " + RUN) + "&contractNo=M" + RUN + "&servicePlanId="
				+ value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Tin " + RUN) + "&startDate=" + LocalDate.now().minusMonths(1)
				+ "&expiryDate=" + LocalDate.now().plusYears(1) + "&billingDate=1&currency=USD&taxTypes=&defaultContract=on&addButton=Save");
		Object contract = value("SELECT CONTRACTID FROM AccountContract WHERE CONTRACTNAME = ?", "Term " + RUN);
		// a request at the account's site (the mobile client's form), associated with the contract from its page
		BehindLicence.post(admin, "/mc/WorkOrder.do", "addWO=Add&reqID=1&reqName=administrator&description=d&title=" + enc("Fix " + RUN)
				+ "&siteID=" + value("SELECT SITEID FROM AccountSiteMapping WHERE ACCOUNTID = ?", account));
		Object request = value("SELECT WORKORDERID FROM WorkOrder WHERE TITLE = ?", "Fix " + RUN);
		// Options on the associate page quote their values with single quotes.
		assertTrue(BehindLicence.get(admin, "/AssociateContract.do?woId=" + request).body().contains("<option value='" + contract + "'"));
		// The request id is sent both in the query string and in the body.
		BehindLicence.post(admin, "/AssociateContract.do?woId=" + request, "woId=" + request + "&contractId=" + contract);
		assertEquals(contract, value("SELECT CONTRACTID FROM WorkorderToContract WHERE WORKORDERID = ?", request));
		// the account's contract usage
		String usage = BehindLicence.get(admin, "/ContractUsage.do?accountId=" + account).body();
		// Both usage headings appear once the account has a contract.
		assertTrue(usage, usage.contains("&nbsp;Contract Details</td>") && usage.contains("&nbsp;Remaining allowance</td>"));
		// the mobile client's worklogs of the billed request send it to its further links, where they are not offered
		String more = BehindLicence.get(admin, "/mc/WorkOrder.do?woID=" + request + "&mode=viewWorkLog&workOrderID=" + request).headers().firstValue("Location").orElse("");
		// Only the part of the Location from /mc/ onward is requested, which drops any scheme,
		// host or prefix before it.
		String page = BehindLicence.get(admin, more.substring(more.indexOf("/mc/"))).body();
		assertTrue(page, page.contains("<p id=\"message\">The request is billed under its account's contract") && !page.contains("mode=viewWorkLog"));

		// The form shows the plan's type and carries the request id in its workOrderID field.
		String form = BehindLicence.get(admin, "/MarkRequestForBilling.do?workOrderID=" + request).body();
		assertTrue(form, form.contains("<span id=\"planType\">Charge Per Hour</span>") && form.contains("name=\"workOrderID\" value=\"" + request + "\""));
		// No operation is sent, so the request is not marked and the failure message comes back.
		String none = BehindLicence.post(admin, "/MarkRequestForBilling.do", "workOrderID=" + request + "&desc=x&addButton=Save").body();
		assertTrue(none, none.contains("The request could not be marked for billing."));
		// REQNONBILL with allWorklogs on puts the request into NonBillableRequests.
		String marked = BehindLicence.post(admin, "/MarkRequestForBilling.do", "workOrderID=" + request + "&operation=REQNONBILL&allWorklogs=on&desc=Warranty&addButton=Save").body();
		assertTrue(marked, marked.contains("The request has been marked for billing."));
		assertEquals(request, value("SELECT REQUESTID FROM NonBillableRequests WHERE REQUESTID = ?", request));
		// REQBILL takes the request out of NonBillableRequests again and records desc in the
		// request's REQBILL history row.
		BehindLicence.post(admin, "/MarkRequestForBilling.do", "workOrderID=" + request + "&operation=REQBILL&desc=Billed&addButton=Save");
		assertEquals(null, value("SELECT REQUESTID FROM NonBillableRequests WHERE REQUESTID = ?", request));
		assertEquals("Billed", value("SELECT DESCRIPTION FROM WorkOrderHistory WHERE WORKORDERID = ? AND OPERATION = 'REQBILL'", request));
	}

	@Test
	public void aPrepaidContractIsToppedUpFromItsTopUpPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// Ten is worth 10 hours and no request units at a price of 50; those 10 hours are the
		// amount added per top-up below.
		BehindLicence.post(admin, "/TopUpPlan.do", "mode=addNew&addButton=Save&topUpName=" + enc("Ten " + RUN) + "&topUpPrice=50&reqUnits=0&hrUnits=10");
		Object topUp = value("SELECT TOPUPPLANID FROM TopUpPlan WHERE TOPUPPLANNAME = ?", "Ten " + RUN);
		// Billing mode 2 makes the plan prepaid, which lets the top-up plan attach to it.
		BehindLicence.post(admin, "/ServicePlan.do", plan("Prepaid " + RUN, 2) + "&topupplanselect=" + topUp);
		BehindLicence.post(admin, "/AccountDef.do", "addButton=Save&accountName=" + enc("Topped " + RUN) + "&supportMailAddress=" + enc(RUN + "@topped.test"));
		Object account = value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", "Topped " + RUN);
		try {
			BehindLicence.get(admin, "/AccountView.do?persistentAccountId=" + account);
		} catch (java.io.IOException e) {
			// the accounts page chooses the account, then breaks off at an include in no copy
		}
		// Unlike the other contracts, this one is not posted as the default contract.
		BehindLicence.post(admin, "/AccountContract.do", "itemID=&contractName=" + enc("Prepaid " + RUN) + "&contractNo=P" + RUN + "&servicePlanId="
				+ value("SELECT SERVICEPLANID FROM ServicePlan WHERE SERVICEPLANNAME = ?", "Prepaid " + RUN) + "&startDate=" + LocalDate.now().minusMonths(1)
				+ "&expiryDate=" + LocalDate.now().plusYears(1) + "&billingDate=1&currency=USD&taxTypes=&addButton=Save");
		Object contract = value("SELECT CONTRACTID FROM AccountContract WHERE CONTRACTNAME = ?", "Prepaid " + RUN);
		// The top-up page writes the plan name inside a script with the space escaped as \x20; the
		// Java literal doubles the backslash.
		assertTrue(BehindLicence.get(admin, "/AccountContract.do?mode=topUpPage&contractId=" + contract).body().contains("Ten\\x20" + RUN));

		// the top-up page's call (performTopUpAction) adds the plan's hours to the contract's allowance
		String done = BehindLicence.post(admin, "/servlet/MSPAjaxServlet", "action=performTopUpAction&topUpPlanId=" + topUp + "&contractId=" + contract).body();
		// A successful call answers JSON whose ERRORMSG is the empty string.
		assertEquals(done, "", new org.json.JSONObject(done).getString("ERRORMSG"));
		// The first top-up sets the allowance to 10, the plan's hrUnits, read back as a Long.
		assertEquals(10L, value("SELECT TOPUPALLOWANCE FROM BillCycle WHERE CONTRACTID = ?", contract));
		// a second top up adds them again; each top up's history row holds the hours it added
		BehindLicence.post(admin, "/servlet/MSPAjaxServlet", "action=performTopUpAction&topUpPlanId=" + topUp + "&contractId=" + contract);
		// The second top-up adds another 10, for 20 in total.
		assertEquals(20L, value("SELECT TOPUPALLOWANCE FROM BillCycle WHERE CONTRACTID = ?", contract));
		// The largest TOPUPUNITS is 10, not 20, so each history row holds only the hours its own
		// top-up added.
		assertEquals(10L, value("SELECT MAX(TOPUPUNITS) FROM TopUpHistory WHERE CONTRACTID = ?", contract));
		// Long.MAX_VALUE serves as a plan id that no top-up plan is expected to have, so the
		// answer must carry an error message.
		String refused = BehindLicence.post(admin, "/servlet/MSPAjaxServlet", "action=performTopUpAction&topUpPlanId=" + Long.MAX_VALUE + "&contractId=" + contract).body();
		assertTrue(refused, !new org.json.JSONObject(refused).getString("ERRORMSG").isEmpty());
	}

	/**
	 * The postpaid form of the plan, billing mode 1.
	 */
	private static String plan(String name) throws Exception {
		return plan(name, 1);
	}

	/** A plan charged by the hour, postpaid (billing mode 1) or prepaid (2, which takes top-ups). */
	private static String plan(String name, int billingMode) throws Exception {
		// Every plan is Charge Per Hour and monthly, with 10 units for 100 and a fixed cost of 12.
		// The 100 is the expected amount of the first bill.
		return "itemID=&name=" + enc(name) + "&planType=" + enc("Charge Per Hour") + "&billingMode=" + billingMode + "&timePeriod=Monthly&fixedMonthlyUnits=10&fixedMonthlyCharges=100&fixedCost=12&addButton=Save";
	}

	/**
	 * Form-encodes names so that spaces are sent as + in the posted bodies.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Runs a one-parameter query on a pooled connection and returns the first column of the first
	 * row, or null when no row matches. The JDBC driver picks the Java type, which is why the
	 * assertions compare with 30.0, 10L and true.
	 */
	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}

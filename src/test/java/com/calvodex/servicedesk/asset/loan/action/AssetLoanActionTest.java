/*
 * Walks one asset through a full loan on a running server. Each HTML page is fetched to check the
 * link or form field a user would act on, and the matching v3 API call then does what that form
 * would post. The steps must run in this order, because each one uses the type, product, asset,
 * loan or loaned-asset id produced by an earlier step. Assertions pass the whole page as the
 * message, so a failure prints what was actually rendered.
 */
package com.calvodex.servicedesk.asset.loan.action;

import static com.calvodex.sdpod.v3api.V3API.call;
import static com.calvodex.sdpod.v3api.V3API.id;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, from the asset's page:
 * the asset lent (AssetLoan.do's newLoan form, which posts the loan to /api/v3/asset_loans), its
 * loan shown (viewLoan) and linked from the asset, extended (editLoanDate, /extend) and its asset
 * given back (returnLoan, /loaned_assets/return), which closes it.
 */
public class AssetLoanActionTest {

	@Test
	public void assetLentExtendedAndReturnedFromItsPage() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		// The nanosecond suffix makes every name this run creates unique, so the contains checks
		// below can only match this run's records.
		String run = String.valueOf(System.nanoTime());
		// The asset is built as a chain: the product type's id goes into the product, and the
		// product's id goes into the asset.
		String type = id(call(admin, "POST", "/product_types", "product_type", new JSONObject().put("name", "Projectors " + run)
				.put("type", new JSONObject().put("name", "Asset")).put("category", new JSONObject().put("name", "Non-IT"))), "product_type");
		String product = id(call(admin, "POST", "/products", "product", new JSONObject().put("name", "Projector " + run).put("product_type", new JSONObject().put("id", type))), "product");
		String asset = id(call(admin, "POST", "/assets", "asset", new JSONObject().put("name", "Projector 1 " + run).put("product", new JSONObject().put("id", product))), "asset");

		String page = BehindLicence.get(admin, "/ViewWSDetails.do?wsId=" + asset).body();
		// The Lend link passes the asset as a one-element array; %5B and %5D are the URL-encoded
		// brackets, and the & appears as &amp; because it sits inside HTML.
		assertTrue(page, page.contains("<a href=\"AssetLoan.do?mode=newLoan&amp;resourceIds=%5B" + asset + "%5D\">Lend</a>"));
		page = BehindLicence.get(admin, "/AssetLoan.do?mode=newLoan&resourceIds=%5B" + asset + "%5D").body();
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"asset\" value=\"" + asset + "\"/>Projector 1 " + run) && page.contains("name=\"loanedTo\""));
		// what the form posts: the borrower, the period, the comments and its assets with the period
		long start = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		// start is midnight UTC today in epoch milliseconds, and the end is 7 × 86,400,000 =
		// 604,800,000 ms later, one week on.
		JSONObject period = new JSONObject().put("start_time", new JSONObject().put("value", start)).put("end_time", new JSONObject().put("value", start + 7 * 86400000L));
		// The period is copied twice through toString, so the loan and its loaned-asset entry each
		// get their own object; putting loaned_to or asset on a shared object would also add it to
		// the other.
		String loan = id(call(admin, "POST", "/asset_loans", "asset_loan", new JSONObject(period.toString()).put("loaned_to", new JSONObject().put("name", "administrator"))
				.put("comments", "For the fair " + run).put("loaned_assets", new JSONArray().put(new JSONObject(period.toString()).put("asset", new JSONObject().put("id", asset))))), "asset_loan");

		page = BehindLicence.get(admin, "/ViewWSDetails.do?wsId=" + asset).body();
		// Once the asset is lent, its page shows an On loan link to the loan's view instead of
		// Lend.
		assertTrue(page, page.contains("<a href=\"AssetLoan.do?mode=viewLoan&amp;loanId=" + loan + "\">On loan</a>"));
		page = BehindLicence.get(admin, "/AssetLoan.do?mode=viewLoan&loanId=" + loan).body();
		assertTrue(page, page.contains("<td>administrator</td>") && page.contains("<td id=\"status\">On Loan</td>") && page.contains("For the fair " + run)
				&& page.contains("Projector 1 " + run + "</a>") && page.contains("mode=editLoanDate&amp;loanId=" + loan));

		page = BehindLicence.get(admin, "/AssetLoan.do?mode=editLoanDate&loanId=" + loan).body();
		// The extend form's script targets this loan's extend endpoint, which the PUT below calls
		// directly.
		assertTrue(page, page.contains("'/asset_loans/" + loan + "/extend'") && page.contains("name=\"extendTo\""));
		// The new end is 14 days after start, one week past the original end.
		long later = start + 14 * 86400000L;
		call(admin, "PUT", "/asset_loans/" + loan + "/extend", null, new JSONObject().put("extend_to", new JSONObject().put("value", later)));
		page = BehindLicence.get(admin, "/AssetLoan.do?mode=viewLoan&loanId=" + loan).body();
		// The expected end cell is java.util.Date's toString of the same milliseconds, so the page
		// is expected to print the new end that way.
		assertTrue(page, page.contains("<td id=\"end\">" + new Date(later) + "</td>"));

		page = BehindLicence.get(admin, "/AssetLoan.do?mode=returnLoan&loanId=" + loan).body();
		// The return form lists each loaned asset as a pre-checked box whose value is the
		// loaned-asset id, not the asset id; the group captures those digits.
		java.util.regex.Matcher loaned = java.util.regex.Pattern.compile("name=\"loaned\" value=\"(\\d+)\" checked=\"checked\"/> Projector 1 " + run).matcher(page);
		assertTrue(page, loaned.find());
		call(admin, "PUT", "/asset_loans/" + loan + "/loaned_assets/return", null, new JSONObject().put("asset", new JSONArray().put(new JSONObject().put("id", loaned.group(1)))));
		page = BehindLicence.get(admin, "/AssetLoan.do?mode=viewLoan&loanId=" + loan).body();
		// With its only asset back, the loan reads Closed, marks the asset Returned and no longer
		// offers a return link.
		assertTrue(page, page.contains("<td id=\"status\">Closed</td>") && page.contains("Returned") && !page.contains("mode=returnLoan"));
		// Once returned, the asset page offers the Lend link again.
		assertTrue(BehindLicence.get(admin, "/ViewWSDetails.do?wsId=" + asset).body().contains("mode=newLoan&amp;resourceIds=%5B" + asset + "%5D"));
	}
}

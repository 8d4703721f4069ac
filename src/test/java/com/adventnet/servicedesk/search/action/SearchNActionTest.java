/*
 * Exercises the header search at SearchN.do through BehindLicence's signed-in client. Each test
 * creates records with the same form posts the pages use, reads generated ids straight from the
 * database with DataAccess, then searches and checks the returned HTML. Names carry a nanoTime
 * suffix so that runs do not find each other's records. The contract tests also create a contract
 * that must not match, to show the list is filtered.
 */
package com.adventnet.servicedesk.search.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Behind the licence check, from the home page's search: a request is found by a word of its
 * subject, and a word no request holds finds none of them.
 */
public class SearchNActionTest {

	@Test
	public void requestIsFoundByAWord() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// nanoTime modulo 10^6 adds up to six digits, so the word should be held by this request
		// alone.
		String word = "zebra" + System.nanoTime() % 1000000;
		// The + in the form body decodes to a space, so the subject reads "Scanner <word> broken",
		// the text the search result must contain.
		BehindLicence.post(http, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&status=1&addWO=Save"
				+ "&title=Scanner+" + word + "+broken");

		String found = BehindLicence.post(http, "/SearchN.do", "selectName=Requests&searchText=" + word).body();

		assertTrue(found.contains("Scanner " + word));
		// The trailing x makes a word no request holds; the body must not contain the word
		// anywhere, including any echo of the search text.
		assertFalse(BehindLicence.post(http, "/SearchN.do", "selectName=Requests&searchText=" + word + "x").body().contains(word));
	}

	/** The header search's Contracts (the label it posts) opens the contract list (ContractView.do), the contracts linked to their pages. */
	@Test
	public void contractSearchOpensTheContractList() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "okapi" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationName=" + word + "-vendor");
		// The vendor's ORG_ID is read from AaaOrganization by name because the contract form takes
		// it as vendorID.
		Object vendor = DataAccess.get("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), word + "-vendor", QueryConstants.EQUAL)).getFirstValue("AaaOrganization", "ORG_ID");
		// "Lift+" decodes to "Lift ", so the contract is stored as "Lift <word>", the name looked
		// up below and expected as link text.
		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&fromDate=2025-01-01&toDate=2099-12-31&contractName=Lift+" + word + "&comments=c&supportDetails=s&totalPrice=100"
				+ "&beforeDays=7&selected=&selectedAsset=&vendorID=" + vendor);
		// The second contract's name has a different prefix, so it never contains the search word.
		String other = "dam" + System.nanoTime();
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Bo&organizationName=" + other + "-vendor");
		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&fromDate=2025-01-01&toDate=2099-12-31&contractName=" + other + "&comments=c&supportDetails=s"
				+ "&totalPrice=100&beforeDays=7&selected=&selectedAsset=&vendorID="
				+ DataAccess.get("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), other + "-vendor", QueryConstants.EQUAL)).getFirstValue("AaaOrganization", "ORG_ID"));
		Object contract = DataAccess.get("MaintenanceContract", new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTNAME"), "Lift " + word, QueryConstants.EQUAL))
				.getFirstValue("MaintenanceContract", "CONTRACTID");

		String found = BehindLicence.post(http, "/SearchN.do", "selectName=Contracts&_PL=1000&searchText=" + word).body();

		// The found contract must link to its ContractDef page; splitting on the link prefix
		// yields one piece more than there are links, so a count of 1 means no other contract is
		// listed.
		assertTrue(found, found.contains("<a href=\"ContractDef.do?contractID=" + contract + "\">Lift " + word + "</a>"));
		// only the contracts found: not the other (all were listed)
		assertEquals(found, 1, found.split("<a href=\"ContractDef.do\\?contractID=").length - 1);
	}

	/** A view chosen in the contract list after a search lists that view, and so do its later pages, not the search. */
	@Test
	public void contractViewChosenAfterASearchStaysChosen() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "tapir" + System.nanoTime() % 1000000;
		String other = "yak" + System.nanoTime();
		// Both contracts are created the same way, so only the search word tells them apart.
		for (String name : new String[] {word, other}) {
			BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationName=" + name + "-vendor");
			BehindLicence.post(http, "/ContractDef.do", "addContract=Save&fromDate=2025-01-01&toDate=2099-12-31&contractName=" + name + "&comments=c&supportDetails=s"
					+ "&totalPrice=100&beforeDays=7&selected=&selectedAsset=&vendorID="
					+ DataAccess.get("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "NAME"), name + "-vendor", QueryConstants.EQUAL)).getFirstValue("AaaOrganization", "ORG_ID"));
		}
		// The search for the word must leave out the other contract, which the view chosen next
		// has to show again.
		assertFalse(BehindLicence.post(http, "/SearchN.do", "selectName=Contracts&_PL=1000&searchText=" + word).body().contains(">" + other + "</a>"));

		String view = BehindLicence.get(http, "/ContractView.do?status=Open_Contract&_PL=1000").body();
		assertTrue(view, view.contains(">" + other + "</a>"));
		// A later page of the list still lists the other contract, so the chosen view, not the
		// earlier search, stays in force.
		String next = BehindLicence.get(http, "/ContractListView.cc?_PL=1000").body();
		assertTrue(next, next.contains(">" + other + "</a>"));
	}

	/** The header search's Assets (the label it posts) opens the assets' list, the asset found by its name. */
	@Test
	public void assetSearchOpensTheAssetList() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "ibex" + System.nanoTime() % 1000000;
		// The type id is taken from the response's <id> element; the greedy .* keeps the last such
		// element, and without a match replaceAll returns the whole body, which would then be
		// posted as componentType.
		String type = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + word + "-type&resourceType=1&category=2").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + word + "-product&componentType=" + type);
		Object product = DataAccess.get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), word + "-product", QueryConstants.EQUAL))
				.getFirstValue("ComponentDefinition", "COMPONENTID");
		BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&isStateChange=false&resourceState=1&assignedType=Associate&user=0&department=0"
				+ "&asset=0&vendorID=0&assetName=" + word + "&assetTag=T1&componentID=" + product);
		// RESOURCEID is the id the found asset's ViewWSDetails link must carry.
		Object asset = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCENAME"), word, QueryConstants.EQUAL)).getFirstValue("Resources", "RESOURCEID");

		String found = BehindLicence.post(http, "/SearchN.do", "selectName=Assets&searchText=" + word).body();

		assertTrue(found, found.contains("<a href=\"ViewWSDetails.do?wsId=" + asset + "\">" + word + "</a>"));
	}
}

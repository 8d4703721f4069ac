/*
 * Drives the workstation screens of the running web application through an HTTP client logged in
 * as the administrator, seeding rows directly with AssetDefActionTest.value or RowsUtil.update and
 * then checking fragments of the HTML each page returns. Every test builds its names from
 * System.nanoTime, so rows left by earlier runs never match its lookups. The first test makes its
 * workstation by uploading a scan document. The others insert a Resources row, plus a SystemInfo
 * row under the same id where a workstation is needed. Only the candidates test deletes what it
 * created.
 */
package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.asset.task.ScanDocumentTest;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: a workstation's page
 * links its sub-pages, which show what its scan brought (hardware, software, the scan in its
 * history, an asset it holds, all printed; its software's usage; its type and state changed) and that it is in no contract; a
 * cost is added from its costs, edited and deleted; the software it holds and the assets it is
 * connected to are saved from their pages, whose candidates follow the product and display chosen; a workstation of
 * no login is asked for one before its scan;
 * a mail to its owner is addressed to the owner; an id that is no number is shown back as text.
 */
public class ViewWSDetailsSubPagesTest {

	/**
	 * The upload and the asset add run inside a try whose finally calls BehindLicence.noLicence,
	 * so every page read below happens after that call, even when the setup fails.
	 */
	@Test
	public void aScannedWorkstationsSubPagesShowItsPartsSoftwareAndScan() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-sub-" + System.nanoTime();
		AssetDefActionTest.devices(1000000);
		try {
			ImportWindowsWSActionTest.upload(http, ScanDocumentTest.scan(name));
			// a printer it holds (an IT asset: counted as a device)
			BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-printer&componentType="
					+ AssetDefActionTest.value("SELECT COMPONENTTYPEID FROM ComponentType WHERE COMPONENTTYPENAME = ?", "Printer"));
			BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&isStateChange=false&resourceState=2&assignedType=Associate&user=0&department=0&asset="
					+ AssetDefActionTest.value("SELECT WORKSTATIONID FROM SystemInfo WHERE WORKSTATIONNAME = ?", name) + "&vendorID=0&assetName=" + name
					+ "-held&componentID=" + AssetDefActionTest.value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-printer"));
		} finally {
			BehindLicence.noLicence();
		}
		Object ws = AssetDefActionTest.value("SELECT WORKSTATIONID FROM SystemInfo WHERE WORKSTATIONNAME = ?", name);
		String page = BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + ws).body();
		// These seven sub-pages take the workstation as wsId, while the two relation pages below
		// take it as workstationId.
		for (String sub : new String[] { "ViewHWDetails", "ViewSWDetailsFilter", "ViewWSAuditDetails", "ViewResourceCosts", "ViewResourceContracts", "AssetListViewForWS", "ModifyDeviceType" }) {
			assertTrue(page, page.contains("<a href=\"" + sub + ".do?wsId=" + ws + "\">"));
		}
		for (String sub : new String[] { "ContainerRelationship", "ResourceConnection" }) {
			assertTrue(page, page.contains("<a href=\"" + sub + ".do?workstationId=" + ws + "\">"));
		}
		page = BehindLicence.get(http, "/ViewHWDetails.do?wsId=" + ws).body();
		// The memory value comes from the uploaded scan: 8589934592 is 8 × 1024 × 1024 × 1024.
		assertTrue(page, page.contains("<tr><td>TOTALMEMORY</td><td>8589934592</td></tr>"));
		page = BehindLicence.get(http, "/ViewSWDetailsFilter.do?wsId=" + ws).body();
		// The software row carries the unique name, so it can only come from this test's scan.
		assertTrue(page, page.contains("<tr><td>Acme Office " + name + "</td>"));
		// two hours of its use, as the workstation's metering sums them (AssetUtil.getSWMeter), on its usage page
		AssetDefActionTest.value("INSERT INTO SWMeter (WORKSTATIONID, SOFTWAREID, SWMETER) SELECT WORKSTATIONID, SOFTWAREID, 7200000 FROM SoftwareInfo"
				+ " WHERE WORKSTATIONID = ? RETURNING SWMETERID", ws);
		// The SWMeter insert adds one row of 7200000 ms for each SoftwareInfo row of the
		// workstation. 7200000 / 3600000 = 2 hours, which the page prints with two decimals as
		// 2.00.
		page = BehindLicence.get(http, "/WSSWMeter.do?wsId=" + ws).body();
		assertTrue(page, page.contains("<tr><td>Acme Office " + name + "</td><td>2.00</td></tr>"));
		page = BehindLicence.get(http, "/ViewWSAuditDetails.do?wsId=" + ws).body();
		// The scan's audit history records the upload as a successful scan.
		assertTrue(page, page.contains("<td>SUCCESS</td>") && page.contains("Workstation scanned successfully"));
		page = BehindLicence.get(http, "/ViewResourceContracts.do?wsId=" + ws).body();
		assertTrue(page, page.contains("<p>It is in no contract.</p>"));
		page = BehindLicence.get(http, "/AssetListViewForWS.do?wsId=" + ws).body();
		assertTrue(page, page.contains("\">" + name + "-held</a></td>"));
		// its type: another product of workstations
		Object product = AssetDefActionTest.value("SELECT COMPONENTID FROM Resources WHERE RESOURCEID = ?", ws);
		page = BehindLicence.get(http, "/ModifyDeviceType.do?wsId=" + ws).body();
		assertTrue(page, page.contains("<option value=\"" + product + "\" selected=\"selected\">"));
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-model&componentType="
				+ AssetDefActionTest.value("SELECT COMPONENTTYPEID FROM ComponentType WHERE COMPONENTTYPENAME = ?", "Workstation"));
		Object other = AssetDefActionTest.value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-model");
		// resourceIds is posted empty and the workstation goes as wsId. The check that follows
		// reads Resources as well as the page, so a page message without a saved product would
		// still fail.
		page = BehindLicence.post(http, "/ModifyDeviceType.do", "wsId=" + ws + "&resourceIds=&componentId=" + other + "&save=Save").body();
		assertTrue(page, page.contains("<p id=\"typeModified\">") && other.equals(AssetDefActionTest.value("SELECT COMPONENTID FROM Resources WHERE RESOURCEID = ?", ws)));
		// its state: in repair
		Object repair = AssetDefActionTest.value("SELECT RESOURCESTATEID FROM ResourceState WHERE DISPLAYSTATE = ?", "In Repair");
		page = BehindLicence.get(http, "/ModifyState.do?resourceIds=" + ws).body();
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"resourceIds\" value=\"" + ws + "\">") && page.contains("<option value=\"" + repair + "\">In Repair</option>"));
		// isStateChange=true goes with the new state; the next line confirms it in Resources
		// rather than on a page.
		BehindLicence.post(http, "/ModifyState.do", "resourceIds=" + ws + "&isStateChange=true&resourceState=" + repair);
		assertTrue(repair.equals(AssetDefActionTest.value("SELECT RESOURCESTATEID FROM Resources WHERE RESOURCEID = ?", ws)));
		// In print mode the installed software is listed as list items under id software.
		page = BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + ws + "&wsMode=printWS").body();
		assertTrue(page, page.contains("<ul id=\"software\"><li>Acme Office " + name + "</li>"));
	}

	/** An id that is no number, longer than a page's buffer, is shown back as text in the link to the workstation. */
	@Test
	public void aWorkstationIdOfNoNumberIsShownAsTextInTheLinkBack() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// The markup prefix checks escaping, and the 9000 zeros make the id far longer than any
		// number.
		String id = "<b>x</b>" + "0".repeat(9000);
		for (String sub : new String[] { "ViewWSAuditDetails", "ViewResourceContracts" }) {
			// The id is URL-encoded because the angle brackets and slash would otherwise break the
			// form body.
			String page = BehindLicence.post(http, "/" + sub + ".do", "wsId=" + URLEncoder.encode(id, "UTF-8")).body();
			// Only the escaped prefix and three zeros are matched, so the check holds however much
			// of the long id the page prints. The raw tag must not appear at all.
			assertTrue(sub, page.contains("<a href=\"ViewWSDetails.do?wsId=&lt;b&gt;x&lt;/b&gt;000") && !page.contains("<b>x</b>"));
		}
	}

	/** A software usage page asked with no workstation, or one that is no number, says it could not fetch the usage. */
	@Test
	public void aSoftwareUsagePageOfNoWorkstationSaysItCouldNotFetchTheUsage() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// One path has no wsId and the other a non-numeric one; both are expected to answer 200
		// with a failure message, not an error status.
		for (String path : new String[] { "/WSSWMeter.do", "/WSSWMeter.do?wsId=x" }) {
			HttpResponse<String> page = BehindLicence.get(http, path);
			assertEquals(path, 200, page.statusCode());
			assertTrue(page.body(), page.body().contains("<p id=\"operation_failed\">FAILURE : Problem while fetching software usage details"));
		}
	}

	@Test
	public void aCostIsAddedEditedAndDeletedFromItsCosts() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-cost-" + System.nanoTime();
		// A bare Resources row with only a name is enough for the costs page, which takes its id
		// as wsId.
		Object asset = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		String form = BehindLicence.get(http, "/ViewResourceCosts.do?wsId=" + asset + "&addCost=true").body();
		assertTrue(form, form.contains("<option value=\"2\">Maintenance Cost</option>"));
		// An empty resourceCostId together with addCostFactor marks an add. costFactor 2 is the
		// Maintenance Cost option that the form offered.
		HttpResponse<String> saved = BehindLicence.post(http, "/ViewResourceCosts.do", "resourceId=" + asset
				+ "&resourceCostId=&costFactor=2&cost=12.5&date=2026-12-01&description=" + name + "&addCostFactor=Save");
		// The page is reached through the save response's Location header. Optional.get throws if
		// that header is missing, failing the test there.
		String costs = BehindLicence.get(http, saved.headers().firstValue("Location").get()).body();
		assertTrue(costs, costs.contains("<tr><td>Maintenance Cost</td><td>12.5</td><td>2026-12-01</td><td>" + name + "</td>"));
		// The description is the unique name, so this lookup finds only the cost just added.
		Object cost = AssetDefActionTest.value("SELECT RESOURCECOSTID FROM ResourceCost WHERE DESCRIPTION = ?", name);
		form = BehindLicence.get(http, "/ViewResourceCosts.do?wsId=" + asset + "&mode=edit&resourceCostId=" + cost).body();
		assertTrue(form, form.contains("name=\"cost\" value=\"12.5\"") && form.contains("name=\"editCostFactor\""));
		BehindLicence.post(http, "/ViewResourceCosts.do", "resourceId=" + asset + "&resourceCostId=" + cost + "&costFactor=1&cost=20.0&date=2026-12-02&description="
				+ name + "&editCostFactor=Save");
		costs = BehindLicence.get(http, "/ViewResourceCosts.do?wsId=" + asset).body();
		assertTrue(costs, costs.contains("<tr><td>Purchase Cost</td><td>20.0</td><td>2026-12-02</td>"));
		// Deleting is a GET with mode=delete, and the returned costs list must no longer show the
		// description.
		costs = BehindLicence.get(http, "/ViewResourceCosts.do?wsId=" + asset + "&mode=delete&resourceCostId=" + cost).body();
		assertTrue(costs, !costs.contains(name + "</td>"));
	}

	@Test
	public void whatAWorkstationHoldsAndIsConnectedToIsSavedFromItsPages() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-rel-" + System.nanoTime();
		// The workstation is a Resources row plus a SystemInfo row under the same id, with no scan
		// behind it.
		Object ws = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		AssetDefActionTest.value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'ws') RETURNING WORKSTATIONID", ws);
		BehindLicence.post(http, "/SoftwareAdd.do", "swAdd=Add&version=1&desc=d&type=2&softwareName=" + name + "&category="
				+ AssetDefActionTest.value("SELECT SOFTWARECATEGORYID FROM SoftwareCategory WHERE SOFTWARECATEGORY = ?", "Others"));
		Object software = AssetDefActionTest.value("SELECT SOFTWAREID FROM SoftwareList WHERE SOFTWARENAME = ?", name);
		Object asset = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name + "-asset");

		String page = BehindLicence.get(http, "/ContainerRelationship.do?workstationId=" + ws).body();
		// Before saving, the software is offered as an unchecked checkbox; after the post it must
		// come back checked.
		assertTrue(page, page.contains("<input type=\"checkbox\" name=\"associatedSoftwareList\" value=\"" + software + "\"/>" + name + "</label>"));
		page = BehindLicence.post(http, "/ContainerRelationship.do", "wsId=" + ws + "&ciType=Software&resourcePage=showWsDetails&associatedSoftwareList=" + software + "&save=Save").body();
		assertTrue(page, page.contains("Software associated with this workstation."));
		page = BehindLicence.get(http, "/ContainerRelationship.do?workstationId=" + ws).body();
		assertTrue(page, page.contains("value=\"" + software + "\" checked=\"checked\"/>" + name + "</label>"));

		// Assets are saved the same way on ResourceConnection, with ciType Asset and the
		// associatedAssetList field.
		page = BehindLicence.post(http, "/ResourceConnection.do", "wsId=" + ws + "&ciType=Asset&resourcePage=showWsDetails&associatedAssetList=" + asset + "&save=Save").body();
		assertTrue(page, page.contains("The assets have been associated."));
		page = BehindLicence.get(http, "/ResourceConnection.do?workstationId=" + ws).body();
		assertTrue(page, page.contains("value=\"" + asset + "\" checked=\"checked\"/>" + name + "-asset</label>"));
	}

	/**
	 * The assets a workstation may be connected to and the components it may take, refreshed for a product type
	 * (productType) and a display (displayType 0 Assets In Store: those of no owner, 1 all): only those of the product,
	 * only the unowned in store.
	 */
	@Test
	public void theCandidatesOfAWorkstationsRelationPagesFollowTheProductAndDisplayChosen() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-filter-" + System.nanoTime();
		Object ws = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		AssetDefActionTest.value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'ws') RETURNING WORKSTATIONID", ws);
		try {
			// for each kind (ResourceType 1 Asset, 2 Component): products a and b, a resource of each, and one of a that has an owner
			Object[] products = new Object[3];
			for (int kind = 1; kind <= 2; kind++) {
				// Each kind gets its own component type whose RESOURCETYPEID is the kind, so kind
				// 1 rows are assets and kind 2 rows are components.
				RowsUtil.update("INSERT INTO ComponentType (COMPONENTTYPENAME, RESOURCETYPEID) VALUES (?, ?)", name + "-" + kind, kind);
				for (String product : new String[] { "a", "b" }) {
					RowsUtil.update("INSERT INTO ComponentDefinition (COMPONENTNAME, COMPONENTTYPEID) SELECT ?, COMPONENTTYPEID FROM ComponentType WHERE COMPONENTTYPENAME = ?",
							name + "-" + kind + product, name + "-" + kind);
				}
				products[kind] = AssetDefActionTest.value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-" + kind + "a");
				// resource.substring(0, 1) takes the product letter. For kind 2, a-owned becomes
				// the resource name-2a-owned of product name-2a.
				for (String resource : new String[] { "a", "b", "a-owned" }) {
					RowsUtil.update("INSERT INTO Resources (RESOURCENAME, COMPONENTID) SELECT ?, COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?",
							name + "-" + kind + resource, name + "-" + kind + resource.substring(0, 1));
				}
				// The a-owned resource is given an owner, the user with the lowest USER_ID, so
				// display 0 must leave it out.
				RowsUtil.update("INSERT INTO ResourceOwner (RESOURCEID, USERID) SELECT RESOURCEID, (SELECT MIN(USER_ID) FROM AaaUser) FROM Resources WHERE RESOURCENAME = ?",
						name + "-" + kind + "a-owned");
			}
			// pages is indexed by kind like products: kind 1 is checked on ResourceConnection,
			// kind 2 on ContainerRelationship.
			String[] pages = { null, "/ResourceConnection.do", "/ContainerRelationship.do" };
			for (int kind = 1; kind <= 2; kind++) {
				// Product a with display 1 must list both a resources, owned or not, and must
				// leave out b.
				String page = BehindLicence.post(http, pages[kind], "wsId=" + ws + "&productType=" + products[kind] + "&displayType=1").body();
				assertTrue(page, page.contains("/>" + name + "-" + kind + "a</label>") && page.contains("/>" + name + "-" + kind + "a-owned</label>")
						&& !page.contains("/>" + name + "-" + kind + "b</label>"));
				// productType 0 with display 0 must list the unowned resources of both products
				// and leave out the owned one.
				page = BehindLicence.post(http, pages[kind], "wsId=" + ws + "&productType=0&displayType=0").body();
				assertTrue(page, page.contains("/>" + name + "-" + kind + "a</label>") && page.contains("/>" + name + "-" + kind + "b</label>")
						&& !page.contains("/>" + name + "-" + kind + "a-owned</label>"));
			}
		} finally {
			// Cleanup runs in reverse of creation: resources, then products, then types. The
			// pattern name% also matches the workstation, whose name has no suffix.
			RowsUtil.update("DELETE FROM Resources WHERE RESOURCENAME LIKE ?", name + "%");
			RowsUtil.update("DELETE FROM ComponentDefinition WHERE COMPONENTNAME LIKE ?", name + "-%");
			RowsUtil.update("DELETE FROM ComponentType WHERE COMPONENTTYPENAME LIKE ?", name + "-%");
		}
	}

	@Test
	public void aWorkstationOfNoLoginIsAskedForOneBeforeItsScan() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-scan-" + System.nanoTime();
		Object ws = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name);
		AssetDefActionTest.value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'ws') RETURNING WORKSTATIONID", ws);
		// A workstation without a stored login is shown a form asking for one, carrying its id as
		// a hidden field.
		String page = BehindLicence.get(http, "/WSInvokeScan.do?wsId=" + ws).body();
		assertTrue(page, page.contains("<input type=\"hidden\" name=\"wsId\" value=\"" + ws + "\">") && page.contains("name=\"wsUserName\""));
		// isIndCred=1 sends the posted user name and password as this workstation's own
		// credentials; the check that follows reads the saved login from WorkstationLoginInfo.
		BehindLicence.post(http, "/WsScanSettings.do", "wsId=" + ws + "&isIndCred=1&scanMode=0&domain=-1&wsUserName=" + name + "&wsPassword=pw&save=Scan");
		assertTrue(name.equals(AssetDefActionTest.value("SELECT WORKSTATIONLOGINNAME FROM WorkstationLoginInfo WHERE WORKSTATIONID = ?", ws)));
		page = BehindLicence.get(http, "/WsScanSettings.do?wsId=" + ws).body();
		// The settings page reopened afterwards shows the individual credentials option checked
		// and the saved user name filled in.
		assertTrue(page, page.contains("name=\"isIndCred\" value=\"1\" checked=\"checked\"") && page.contains("name=\"wsUserName\" value=\"" + name + "\""));
	}

	@Test
	public void aMailToAWorkstationsOwnerIsAddressedToTheOwner() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-owner-" + System.nanoTime();
		// RETURNING is added so that AssetDefActionTest.value, which runs a query, can execute
		// each insert.
		Object user = AssetDefActionTest.value("INSERT INTO AaaUser (FIRST_NAME) VALUES (?) RETURNING USER_ID", name);
		AssetDefActionTest.value("INSERT INTO AaaContactInfo (EMAILID) VALUES (?) RETURNING CONTACTINFO_ID", name + "@example.test");
		// The user and contact rows are joined on the email being the first name followed by the
		// test domain, which links only this test's pair.
		AssetDefActionTest.value("INSERT INTO AaaUserContactInfo (USER_ID, CONTACTINFO_ID) SELECT u.USER_ID, c.CONTACTINFO_ID FROM AaaUser u, AaaContactInfo c"
				+ " WHERE u.FIRST_NAME = ? AND c.EMAILID = u.FIRST_NAME || '@example.test' RETURNING USER_ID", name);
		// The mail form for the owner's user id must prefill to with the linked email.
		String page = BehindLicence.get(http, "/NotifyWSOwner.do?userId=" + user).body();
		assertTrue(page, page.contains("<form name=\"NotifyWSOwnerForm\" method=\"post\" action=\"/NotifyWSOwner.do\">")
				&& page.contains("<input type=\"text\" name=\"to\" value=\"" + name + "@example.test\">"));
	}

	@Test
	public void anInstallationsKeyIsSavedFromItsEditForm() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-key-" + System.nanoTime();
		Object software = AssetDefActionTest.value("INSERT INTO SoftwareList (SOFTWARENAME) VALUES (?) RETURNING SOFTWAREID", name);
		// The installation row only references the software, so no key row exists for it before
		// the post.
		Object installation = AssetDefActionTest.value("INSERT INTO SoftwareInfo (SOFTWAREID) VALUES (?) RETURNING SOFTWAREINFOID", software);
		// the edit form is posted back to its own address, which names the installation in edit mode
		BehindLicence.post(http, "/SWInstallation.do?mode=edit&swInstallationId=" + installation, "productId=" + name + "&productKey=KEY-1&saveSwIns=Save");
		// The saved PRODUCTID must equal the posted productId, which is the unique name.
		assertEquals(name, AssetDefActionTest.value("SELECT PRODUCTID FROM SWInstallationKeyInfo WHERE SOFTWAREINFOID = ?", installation));
	}
}

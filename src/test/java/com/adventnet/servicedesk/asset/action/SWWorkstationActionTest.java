package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.net.http.HttpClient;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator, from the software
 * screens: a software added on its form, licences of its product added (once without their
 * number), the software's page with its installation on a workstation, its counts and its licence
 * compliance, a licence allocated to the workstation, and the licence's page. The managed
 * software's page draws its chart into the web application's images/SW_<user>.jpg (a file the
 * web application ships): its bytes are put back after.
 */
public class SWWorkstationActionTest {

	@Test
	public void softwareLicencesAddedAllocatedAndCompliance() throws Exception {
		File chart = new File("webapp/images/SW_1.jpg");
		byte[] kept = Files.readAllBytes(chart.toPath());
		try {
			licencesAddedAllocatedAndCompliance();
		} finally {
			Files.write(chart.toPath(), kept);
		}
	}

	private void licencesAddedAllocatedAndCompliance() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-software-" + System.nanoTime();
		Object others = AssetDefActionTest.value("SELECT SOFTWARECATEGORYID FROM SoftwareCategory WHERE SOFTWARECATEGORY = ?", "Others");
		String page = BehindLicence.get(http, "/SoftwareAdd.do").body();
		assertTrue(page, page.contains("<option value=\"" + others + "\">Others</option>") && page.contains("name=\"swAdd\""));
		// its name, which the action saves as posted, cannot be left empty
		assertTrue(page, page.contains("<input type=\"text\" name=\"softwareName\" value=\"\" required=\"required\"/>"));
		BehindLicence.post(http, "/SoftwareAdd.do", "swAdd=Add&version=2&desc=d&type=2&category=" + others + "&softwareName=" + name);
		Object software = AssetDefActionTest.value("SELECT SOFTWAREID FROM SoftwareList WHERE SOFTWARENAME = ?", name);

		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&componentType=7&isSoftwareSelected=true&name=" + name + "-licence&associatedSoftwareList=" + software);
		Object product = AssetDefActionTest.value("SELECT COMPONENTID FROM ComponentDefinitionSoftware WHERE SOFTWAREID = ?", software);
		page = BehindLicence.get(http, "/AddSWLicense.do").body();
		assertTrue(page, page.contains("<option value=\"" + product + "\">" + name + "-licence</option>"));
		page = BehindLicence.post(http, "/AddSWLicense.do", "addSoftware=Save&licenseCount=&licenseType=Individual&vendorID=0&componentID=" + product).body();
		assertTrue(page, page.contains("Problem while adding software licenses"));
		BehindLicence.post(http, "/AddSWLicense.do", "addSoftware=Save&licenseCount=2&licenseKey=K1,K2&licenseType=Individual&vendorID=0&componentID=" + product);

		Object ws = AssetDefActionTest.value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name + "-ws");
		AssetDefActionTest.value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'ws') RETURNING WORKSTATIONID", ws);
		BehindLicence.post(http, "/AssociateSWToWS.do", "add=Add&wsId=" + ws + "&selectedList=" + software);
		page = BehindLicence.get(http, "/SWWorkstationListView.do?criteria=" + software).body();
		assertTrue(page, page.contains("<h1>" + name + "</h1>") && page.contains("<tr><td>Installed</td><td>1</td></tr>")
				&& page.contains("<tr><td>Licences purchased</td><td>2</td></tr>") && page.contains("<td id=\"compliance\">Over Licensed</td>"));
		String allocate = "AllocateSoftwareLicense.do?softwareId=" + software + "&workstationId=" + ws;
		assertTrue(page, page.contains(allocate.replace("&", "&amp;")));

		page = BehindLicence.get(http, "/" + allocate).body();
		Object licence = AssetDefActionTest.value("SELECT l.RESOURCEID FROM SoftwareLicenses l WHERE l.LICENSEKEY = 'K1' AND l.RESOURCEID IN"
				+ " (SELECT RESOURCEID FROM Resources WHERE COMPONENTID = ?)", product);
		assertTrue(page, page.contains("<input type=\"radio\" name=\"licenseId\" value=\"" + licence + "\"/>"));
		page = BehindLicence.post(http, "/AllocateSoftwareLicense.do", "save=Save&swId=" + software + "&wsId=" + ws + "&licenseId=" + licence).body();
		assertTrue(page, page.contains("The change has been saved."));
		page = BehindLicence.get(http, "/SWWorkstationListView.do?criteria=" + software).body();
		assertTrue(page, page.contains("<a href=\"ViewSWLicense.do?resourceId=" + licence + "\">" + name + "-licence-" + licence + "</a>"));
		page = BehindLicence.get(http, "/ViewSWLicense.do?resourceId=" + licence).body();
		assertTrue(page, page.contains("<h1>" + name + "-licence-" + licence + "</h1>") && page.contains("<td>K1</td>"));
	}
}

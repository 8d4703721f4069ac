package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** The admin home's additional fields and service catalog links of group G, behind the licence check. */
public class AdminFieldsLinksTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void theVendorAndServiceCatalogAdditionalFieldsLinksShowTwoFieldsSaved() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		for (String[] link : new String[][] { { "vendorUDF", "vendor" }, { "servicecatalogudf", "servicecatalog" } }) {
			try {
				String saved = BehindLicence.post(admin, "/UDF.do", "module=" + link[1] + "&submit=Save&udf_char1=Site" + RUN + "&udf_char1_desc=Where&udf_date1=Since" + RUN).body();
				assertTrue(link[0] + ": " + saved, saved.contains("id=\"success\""));
				String page = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=" + link[0]).body();
				assertTrue(link[0] + ": " + page, page.contains("<tr><td>Site" + RUN + "</td><td>Where</td></tr>") && page.contains("<tr><td>Since" + RUN + "</td>"));
			} finally {
				BehindLicence.post(admin, "/UDF.do", "module=" + link[1] + "&submit=Save");
			}
		}
	}

	@Test
	public void theProductTypeAdditionalFieldsLinkSavesTwoFieldsOfATypeAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String type = BehindLicence.post(admin, "/ProductTypeDef.do?mode=add", "name=Plotter" + RUN + "&resourceType=1&category=2").body()
				.replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		String link = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=productTypeUDF").body();
		assertTrue(link, link.contains("<option value=\"" + type + "\">Plotter" + RUN + "</option>"));
		BehindLicence.post(admin, "/ResourceUDF.do", "module=productType&save=Save&assetName=" + type
				+ "&udf_char1=Roll" + RUN + "&udf_char1_desc=Paper&udf_char1_field_type=Single+Line&udf_int1=Sheets" + RUN + "&udf_int1_desc=Count");
		String page = BehindLicence.get(admin, "/ResourceUDF.do?module=productType&assetName=" + type).body();
		assertTrue(page, page.contains("<tr><td>Roll" + RUN + "</td><td>Paper</td><td>Single Line</td></tr>")
				&& page.contains("<tr><td>Sheets" + RUN + "</td><td>Count</td><td>Numeric Field</td></tr>"));
	}

	@Test
	public void theBuildingAdditionalFieldsLinkSavesTwoFieldsOfAFloorTypeAndShowsThem() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/Level2Def.do", "resource=&resourceCount=&level2ID=&level1ID=1&level2=Mezzanine" + RUN
				+ "&description=&roomArea=10&empCount=2&roomStandard=1&addNew=Save");
		String link = BehindLicence.get(admin, "/SetUpWizard.do?forwardTo=buildingUDF").body();
		assertTrue(link, link.contains("<option>Level 2 Types</option>"));
		String types = BehindLicence.get(admin, "/CommonUDF.do?levelTypeName=Level+2+Types").body();
		String floor = types.replaceAll("(?s).*<option value=\"(\\d+)\">Mezzanine" + RUN + "</option>.*", "$1");
		BehindLicence.post(admin, "/CommonUDF.do", "levelTypeName=Level+2+Types&save=Save&levelTypeId=" + floor
				+ "&udf_char1=Wing" + RUN + "&udf_char1_desc=Side&udf_char1_field_type=Multi+Line&udf_date1=Opened" + RUN + "&udf_date1_desc=Year");
		String page = BehindLicence.get(admin, "/CommonUDF.do?levelTypeName=Level+2+Types&levelTypeId=" + floor).body();
		assertTrue(page, page.contains("<tr><td>Wing" + RUN + "</td><td>Side</td><td>Multi Line</td></tr>")
				&& page.contains("<tr><td>Opened" + RUN + "</td><td>Year</td><td>Date/Time Field</td></tr>"));
	}
}

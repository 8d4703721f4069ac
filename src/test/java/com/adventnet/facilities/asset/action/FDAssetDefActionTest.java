package com.adventnet.facilities.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/** A product and an asset of the facilities edition added, the asset opened again, through their pages as they post. */
public class FDAssetDefActionTest {

	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void anAssetIsAddedAndOpenedAgain() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		Properties licence = new Properties();
		licence.setProperty("NoOfDevices", "unlimited");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", licence);
		try {
			String form = BehindLicence.get(admin, "/FDAssetDef.do").body();
			assertTrue(form.contains("name=\"addAsset\""));
			Object type = DataAccess.get("ComponentType", (Criteria) null).getFirstValue("ComponentType", "COMPONENTTYPEID");
			String products = BehindLicence.post(admin, "/FDProductDef.do", "itemID=&name=Pumps" + RUN + "&description=&componentType=" + type
					+ "&manufacturer=Acme&partNo=P1&price=2&addButton=Save").body();
			assertTrue(products.contains("<td>Pumps" + RUN + "</td>"));
			Object product = DataAccess.get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), "Pumps" + RUN, QueryConstants.EQUAL))
					.getFirstValue("ComponentDefinition", "COMPONENTID");
			BehindLicence.post(admin, "/FDAssetDef.do", "assignedType=Assign&user=0&department=0&componentID=" + product + "&assetName=Pump" + RUN
					+ "&assetTag=T" + RUN + "&assetSerialNo=S1&resourceState=2&vendorID=0&assetPrice=10&siteID=0&roomID=0&addAsset=Save");
			DataObject pump = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCENAME"), "Pump" + RUN, QueryConstants.EQUAL));
			assertEquals(product, pump.getFirstValue("Resources", "COMPONENTID"));
			String edit = BehindLicence.get(admin, "/FDAssetDef.do?assetID=" + pump.getFirstValue("Resources", "RESOURCEID")).body();
			assertTrue(edit.contains("value=\"Pump" + RUN + "\"") && edit.contains("name=\"updateAsset\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** The asset booking form offers its reminders (AssetBookingNotification). */
	@Test
	public void theAssetBookingFormOffersItsReminders() throws Exception {
		BehindLicence.server();
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			String form = BehindLicence.get(BehindLicence.administrator(), "/AssetBookingView.do").body();
			assertTrue(form, form.contains(">Never</option>") && form.contains(">15</option>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** An asset booked monthly and yearly: one booking on the first day and on each month's or year's same day up to the end date (AssetBookingDefinition.DATE is day_month_year). */
	@Test
	public void monthlyAndYearlyBookingsFallOnTheirDays() throws Exception {
		BehindLicence.server();
		Row asset = new Row("Resources");
		asset.set("RESOURCENAME", "Projector" + RUN);
		DataObject added = DataAccess.constructDataObject();
		added.addRow(asset);
		Object assetId = DataAccess.add(added).getFirstValue("Resources", "RESOURCEID");
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			HttpClient admin = BehindLicence.administrator();
			String booking = "addAssetBooking=Save&roomStatus=false&assetID=" + assetId + "&startTime=9_0&endTime=10_0&requesterId=1&notifyBeforeTime=1&userIds=";
			BehindLicence.post(admin, "/AssetBookingView.do", booking + "&assetBookingTitle=Monthly" + RUN + "&recurrenceFormat=4&bookingDate=15_01_2031"
					+ "&startDate=15/01/2031&recurrenceEndDate=15/03/2031");
			BehindLicence.post(admin, "/AssetBookingView.do", booking + "&assetBookingTitle=Yearly" + RUN + "&recurrenceFormat=5&bookingDate=10_06_2031"
					+ "&startDate=10/06/2031&recurrenceEndDate=10/07/2033");
			assertEquals(Arrays.asList("15_1_2031", "15_2_2031", "15_3_2031"), bookedDays("Monthly" + RUN));
			assertEquals(Arrays.asList("10_6_2031", "10_6_2032", "10_6_2033"), bookedDays("Yearly" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	private static List<String> bookedDays(String title) throws Exception {
		List<String> days = new ArrayList<>();
		Iterator<?> rows = DataAccess.get("AssetBookingDefinition", new Criteria(Column.getColumn("AssetBookingDefinition", "BOOKINGTITLE"), title, QueryConstants.EQUAL))
				.getRows("AssetBookingDefinition");
		while (rows.hasNext()) {
			days.add((String) ((Row) rows.next()).get("DATE"));
		}
		days.sort(Comparator.comparingInt(d -> Integer.parseInt(d.split("_")[2]) * 100 + Integer.parseInt(d.split("_")[1])));
		return days;
	}
}

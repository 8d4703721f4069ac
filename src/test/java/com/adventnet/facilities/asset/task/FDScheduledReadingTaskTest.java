package com.adventnet.facilities.asset.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.internal.TaskContext;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Meter readings: a product type gets a reading field read daily (its schedule made with it), the
 * scheduled reading task opens an entry for the owner of each asset of the type, and the owner's
 * reading goes into the daily readings.
 */
public class FDScheduledReadingTaskTest {

	@Test
	public void aDailyReadingIsAskedOfTheOwnerAndRecorded() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String name = "meter-" + System.nanoTime();
		String type = BehindLicence.post(admin, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2").body()
				.replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(admin, "/ProductDef.do", "addButton=Save&name=" + name + "-product&componentType=" + type);
		Object product = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-product");
		BehindLicence.post(admin, "/AssetDef.do", "addAsset=Save&resourceState=1&assetName=" + name + "&componentID=" + product);
		Object asset = value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
		BehindLicence.post(admin, "/AssignOwnerToWS.do", "setOwner=Assign&assignedType=Assign&resourceState=2&user=1&department=0&workstationId=" + asset);

		BehindLicence.post(admin, "/ResourceUDF.do", "save=Save&module=productType&assetName=" + type
				+ "&udf_int5=Counter&udf_int5_unit=pages&udf_int5_readingType=1&scheduleType1=Daily&enableSchedule=on");
		Object unit = value("SELECT READINGUNITID FROM ResourceReadingUnit WHERE UDFTABLENAME = ?", "Resource_Fields_" + type);
		Object instance = value("SELECT s.INSTANCE_ID FROM SReadingTask_Input s JOIN ResourceReadingUnit u ON u.UDFFIELDID = s.COLUMNALIASESID"
				+ " JOIN Task_Input t ON t.INSTANCE_ID = s.INSTANCE_ID WHERE u.READINGUNITID = ? AND s.REPEATFREQUENCY = 'Daily'", unit);

		ObjectStore store = new ObjectStore();
		store.addObject("TaskInput", DataAccess.get("Task_Input", new Criteria(Column.getColumn("Task_Input", "INSTANCE_ID"), instance, QueryConstants.EQUAL)));
		new FDScheduledReadingTask().executeTask(new TaskContext(store));
		Object entry = value("SELECT READINGENTRYID FROM ReadingEntry WHERE RESOURCEID = ? AND USERID = 1 AND STATUS = 'open'", asset);
		assertTrue("no reading asked for", entry != null);

		String answer = BehindLicence.get(admin, "/servlet/FDClientUtilServlet?type=addReading&valueString=" + entry + ";" + unit + ";" + asset + ";1;Daily;42").body();
		assertTrue(answer, answer.startsWith("success"));
		assertEquals(42.0, ((Number) value("SELECT VALUE FROM ResourceDailyReading WHERE RESOURCEID = ?", asset)).doubleValue(), 0);
		assertEquals(null, value("SELECT READINGENTRYID FROM ReadingEntry WHERE READINGENTRYID = ?", entry));
	}

	/** A reading field saved again with its reading type unchanged keeps its schedule. */
	@Test
	public void aReadingFieldSavedAgainKeepsItsSchedule() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		String name = "meter-" + System.nanoTime();
		String type = BehindLicence.post(admin, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2").body()
				.replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		String form = "save=Save&module=productType&assetName=" + type
				+ "&udf_int5=Counter&udf_int5_unit=pages&udf_int5_readingType=1&scheduleType1=Daily&enableSchedule=on";
		BehindLicence.post(admin, "/ResourceUDF.do", form);
		Object field = value("SELECT UDFFIELDID FROM ResourceReadingUnit WHERE UDFTABLENAME = ?", "Resource_Fields_" + type);
		assertTrue("no schedule made", value("SELECT SCHEDULE_ID FROM Schedule WHERE SCHEDULE_NAME = ?", "ScheduledReading" + field) != null);

		BehindLicence.post(admin, "/ResourceUDF.do", form);
		assertEquals(field, value("SELECT UDFFIELDID FROM ResourceReadingUnit WHERE UDFTABLENAME = ?", "Resource_Fields_" + type));
		assertTrue("schedule removed", value("SELECT SCHEDULE_ID FROM Schedule WHERE SCHEDULE_NAME = ?", "ScheduledReading" + field) != null);
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = RelationalAPI.getInstance().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}

package com.calvodex.supportcenter.apiv2.executer.topic;

import static com.calvodex.supportcenter.apiv2.APIV2.call;
import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.supportcenter.apiv2.form.APIV2Form;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Needs PostgreSQL. The support center's solution topics through its API v2
 * (/sdpapiv2/solution_topics, TopicExecuter: a list only) behind the licence check: a business
 * unit's topic with its sub-topic is listed as a tree; a list without a business unit fails; the
 * lookup of a setter the form lacks ends as NoSuchMethodException.
 */
public class TopicExecuterTest {

	@Test
	public void topicsOfABusinessUnitAsATree() throws Exception {
		HttpClient admin = BehindLicence.administrator();
		String run = String.valueOf(System.nanoTime());
		BehindLicence.licence(BehindLicence.SUPPORT_CENTER, "Enterprise", new Properties());
		long hardware = topic("Hardware " + run);
		long printers = topic("Printers " + run);
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO TopicHierarchy (TOPICID, PARENTID) VALUES (?, ?)")) {
			ps.setLong(1, printers);
			ps.setLong(2, hardware);
			ps.executeUpdate();
		}
		try {
			JSONArray topics = call(admin, "GET", "/solution_topics?business_unit_id=1", null, null).getJSONArray("solution_topics");
			JSONObject root = null;
			for (int i = 0; i < topics.length(); i++) {
				if (topics.getJSONObject(i).getLong("id") == hardware) {
					root = topics.getJSONObject(i);
				}
			}
			assertEquals("Printers " + run, root.getJSONArray("item").getJSONObject(0).getString("name"));
			assertEquals("failed", call(admin, "GET", "/solution_topics", null, null).getJSONObject("response_status").getString("status"));
		} finally {
			BehindLicence.noLicence();
			try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM KB_Topics WHERE TOPICID IN (?, ?)")) {
				ps.setLong(1, printers);
				ps.setLong(2, hardware);
				ps.executeUpdate();
			}
		}
	}

	@Test(expected = NoSuchMethodException.class)
	public void aSetterTheFormLacks() throws Exception {
		new TopicExecuter(new APIV2Form("GET")).getFormMethod(TopicForm.class, "setNoSuchField", new Class[] { Object.class });
	}

	/** A topic of the business unit 1, made in the table the executor reads. */
	private static long topic(String name) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("INSERT INTO KB_Topics (TOPICNAME, DEPARTMENTID) VALUES (?, 1) RETURNING TOPICID")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}
}

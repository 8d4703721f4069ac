/*
 * Drives the topic rename and topic group screens over HTTP as the administrator and checks each
 * effect directly in the database. Two topics are inserted straight into KB_Topics under a unique
 * tag. One topic is renamed, and each topic goes into its own new group. The first group is then
 * updated to hold the other topic, and the second group is deleted. The value helper runs each
 * one-parameter query and returns the first column of the first row, or null when no row matches;
 * the final assertNull depends on that null.
 */
package com.adventnet.servicedesk.kbase.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Topics renamed (RenameTopic.do) and the support center's topic groups (TopicGroups.do) behind the licence check (needs PostgreSQL). */
public class TopicGroupsActionTest {

	@Test
	public void topicGroupsAreAddedTheirTopicsChangedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		// nanoTime makes the tag differ on every run, so the name lookups below match this run's
		// rows and not rows left by other runs.
		String tag = "tg" + System.nanoTime();
		Object printing = value("INSERT INTO KB_Topics (TOPICNAME) VALUES (?) RETURNING TOPICID", "Printing " + tag);
		Object scanning = value("INSERT INTO KB_Topics (TOPICNAME) VALUES (?) RETURNING TOPICID", "Scanning " + tag);
		// The rename form must show the current name as its input's value before the new name is
		// posted.
		assertTrue(BehindLicence.get(http, "/RenameTopic.do?id=" + printing).body().contains("value=\"Printing " + tag + "\""));
		// URLEncoder turns the spaces into '+', the form-body encoding the post expects.
		BehindLicence.post(http, "/RenameTopic.do", "changeTopicNameButton=Save&topicID=" + printing + "&topicName=" + URLEncoder.encode("Printing and copying " + tag, "UTF-8"));
		assertEquals("Printing and copying " + tag, value("SELECT TOPICNAME FROM KB_Topics WHERE TOPICID = ?", printing));
		BehindLicence.post(http, "/TopicGroups.do", "submitAction=addTopicGroup&addTopicGroupButton=Save&topicGroupAllAccounts=true&description=d&topicGroupName="
				+ URLEncoder.encode("Printers " + tag, "UTF-8") + "&topicsForGroup=" + printing);
		BehindLicence.post(http, "/TopicGroups.do", "submitAction=addTopicGroup&addTopicGroupButton=Save&topicGroupAllAccounts=true&description=d&topicGroupName="
				+ URLEncoder.encode("Scanners " + tag, "UTF-8") + "&topicsForGroup=" + scanning);
		// Group ids are read back by name, because the add requests' responses aren't parsed.
		Object printers = value("SELECT TOPICGROUPID FROM KB_TopicGroup WHERE GROUPNAME = ?", "Printers " + tag);
		Object scanners = value("SELECT TOPICGROUPID FROM KB_TopicGroup WHERE GROUPNAME = ?", "Scanners " + tag);
		// Each group was posted with a single topic, so the first mapping row of the printers'
		// group must be the printing topic.
		assertEquals(printing, value("SELECT TOPICID FROM TopicGroupMapping WHERE TOPICGROUPID = ?", printers));

		// the printers' group takes the scanning topic in place of the printing one
		BehindLicence.post(http, "/TopicGroups.do", "submitAction=addTopicGroup&updateTopicGroupButton=Save&topicGroupAllAccounts=true&description=d&topicGroupId=" + printers
				+ "&topicGroupName=" + URLEncoder.encode("Printers " + tag, "UTF-8") + "&topicsForGroup=" + scanning);
		assertEquals(scanning, value("SELECT TOPICID FROM TopicGroupMapping WHERE TOPICGROUPID = ?", printers));
		// The count of 1 shows the update replaced the old mapping instead of adding a row beside
		// it; COUNT(*) comes back as a Long, hence 1L.
		assertEquals(1L, value("SELECT COUNT(*) FROM TopicGroupMapping WHERE TOPICGROUPID = ?", printers));

		BehindLicence.get(http, "/TopicGroups.do?submitAction=deleteTopicGroup&tGroupId=" + scanners);
		// value gives null when no row matches, so null here means the group row is gone.
		assertNull(value("SELECT TOPICGROUPID FROM KB_TopicGroup WHERE TOPICGROUPID = ?", scanners));
	}

	/**
	 * Binds arg as the only parameter. The connection, statement and result set are all closed by
	 * try-with-resources.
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

/*
 * Adds a topic group by SQL, sets the SOLUTION DEFAULT_TOPICGROUP global setting to alltopics, and
 * checks that the topic groups returned for a null account include the new group's name. The
 * setting's earlier value is read first and written back afterward. If there was no earlier value,
 * the setting row is deleted instead, so the configuration is left as it was found.
 */
package com.adventnet.mspdesk.util;

import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.json.JSONArray;
import org.junit.Test;

/** The support center's default topic groups for requesters without an account (needs PostgreSQL). */
public class SCPTopicUtilTest {

	@Test
	public void theAllTopicsDefaultListsEveryTopicGroup() throws Exception {
		BehindLicence.server();
		String name = "Group " + System.nanoTime();
		Object group = value("INSERT INTO KB_TopicGroup (GROUPNAME) VALUES (?) RETURNING TOPICGROUPID", name);
		String before = ServiceDeskUtil.getInstance().getGlobalConfigValue("SOLUTION", "DEFAULT_TOPICGROUP");
		try {
			ServiceDeskUtil.addOrUpdateGlobalConfig("SOLUTION", "DEFAULT_TOPICGROUP", "alltopics");
			// The account argument is null. The new group must appear as a quoted JSON string
			// somewhere in accTopicGroups.
			JSONArray groups = SCPTopicUtil.getInstance().getTopicGroupsDetailsWithAccountAsJSONObj(null).getJSONArray("accTopicGroups");
			assertTrue(groups.toString(), groups.toString().contains("\"" + name + "\""));
		} finally {
			// A null earlier value means no row existed, so the row is deleted by CATEGORY and
			// PARAMETER instead of being written back.
			if (before != null) {
				ServiceDeskUtil.addOrUpdateGlobalConfig("SOLUTION", "DEFAULT_TOPICGROUP", before);
			} else {
				DataAccess.delete("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SOLUTION", QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DEFAULT_TOPICGROUP", QueryConstants.EQUAL)));
			}
			// RETURNING 1 gives value a result set to read for this DELETE.
			value("DELETE FROM KB_TopicGroup WHERE TOPICGROUPID = ? RETURNING 1", group);
		}
	}

	private static Object value(String sql, Object arg) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, arg);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}

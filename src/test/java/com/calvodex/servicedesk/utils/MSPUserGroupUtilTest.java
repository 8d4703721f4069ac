package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/** Needs PostgreSQL (.ci/run): the super group of an account, read on first use into the cache. */
public class MSPUserGroupUtilTest {

	@Test
	public void theSuperGroupOfAnAccountIsFoundOnFirstUse() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = String.valueOf(System.nanoTime());
		Long account = Long.valueOf(System.nanoTime() % 1000000000L);
		Long group = (Long) value("INSERT INTO UserGroups (NAME) VALUES (?) RETURNING ID", "Support " + tag);
		try {
			value("INSERT INTO UserGroupsAccMapping (USERGROUPID, USERGROUPNAME, ACCOUNTID, ISSUPERGROUP) VALUES (?, ?, ?, TRUE) RETURNING USERGROUPID", group, "Support " + tag, account);
			assertEquals(group, MSPUserGroupUtil.getInstance().getSuperGroup(account));
			assertEquals("Support " + tag, MSPUserGroupUtil.getInstance().getSuperGroupName(account));
		} finally {
			value("DELETE FROM UserGroups WHERE ID = ? RETURNING ID", group);
		}
	}

	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}

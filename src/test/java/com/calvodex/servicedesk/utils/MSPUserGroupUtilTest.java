/*
 * Inserts a user group and maps it to a generated account as that account's super group. It then
 * checks that MSPUserGroupUtil returns the group's id and name for the account. Deleting the group
 * in finally is the only cleanup.
 */
package com.calvodex.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static com.calvodex.servicedesk.utils.RowsUtil.update;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** Needs PostgreSQL: the super group of an account, read on first use into the cache. */
public class MSPUserGroupUtilTest {

	@Test
	public void theSuperGroupOfAnAccountIsFoundOnFirstUse() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		String tag = String.valueOf(System.nanoTime());
		// Taking the account id from nanoTime modulo 1000000000 gives each run a different
		// account.
		Long account = Long.valueOf(System.nanoTime() % 1000000000L);
		// The generated id is read under the key ID and cast to Long, so any other boxed type
		// would fail with ClassCastException.
		Long group = (Long) row("INSERT INTO UserGroups (NAME) VALUES (?) RETURNING ID", "Support " + tag).get("ID");
		try {
			update("INSERT INTO UserGroupsAccMapping (USERGROUPID, USERGROUPNAME, ACCOUNTID, ISSUPERGROUP) VALUES (?, ?, ?, TRUE)", group, "Support " + tag, account);
			assertEquals(group, MSPUserGroupUtil.getInstance().getSuperGroup(account));
			assertEquals("Support " + tag, MSPUserGroupUtil.getInstance().getSuperGroupName(account));
		} finally {
			update("DELETE FROM UserGroups WHERE ID = ?", group);
		}
	}
}

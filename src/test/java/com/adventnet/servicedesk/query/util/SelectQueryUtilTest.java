/*
 * Adds a user by mail address through SelectQueryUtil.addNewUser. It then checks the stored
 * password against what AuthenticationUtil.getEncryptedPassword gives for the address with the
 * stored salt; the two must differ. The finally block deletes the AaaUser and AaaPassword rows by
 * the ids in the returned DataObject.
 */
package com.adventnet.servicedesk.query.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.File;

import org.junit.Test;

/** Needs PostgreSQL: a user added by its mail address (addNewUser) gets a password other than its login name. */
public class SelectQueryUtilTest {

	@Test
	public void aUserAddedByItsMailAddressGetsAPasswordOtherThanItsLoginName() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// nanoTime keeps the address, and so the login, unique on each run.
		String email = "junit" + System.nanoTime() + "@example.com";
		DataObject user = SelectQueryUtil.getInstance().addNewUser(email, "Junit User");
		try {
			Object password = user.getFirstValue("AaaPassword", "PASSWORD");
			assertNotNull(password);
			// The user's own salt is reused so the two values differ only if the password differs
			// from the address.
			assertNotEquals(AuthenticationUtil.getEncryptedPassword(email, (String) user.getFirstValue("AaaPassword", "SALT")), password);
		} finally {
			DataAccess.delete(new Criteria(Column.getColumn("AaaUser", "USER_ID"), user.getFirstValue("AaaUser", "USER_ID"), QueryConstants.EQUAL));
			DataAccess.delete(new Criteria(Column.getColumn("AaaPassword", "PASSWORD_ID"), user.getFirstValue("AaaPassword", "PASSWORD_ID"), QueryConstants.EQUAL));
		}
	}
}

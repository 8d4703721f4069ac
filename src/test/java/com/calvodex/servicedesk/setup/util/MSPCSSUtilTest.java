/*
 * Writes a custom theme's .css and .properties files under the root directory's custom/style
 * folder for a generated account id. It applies the theme to the next id, then checks the css
 * copy's content, that the properties copy exists, and that one CustomThemeAccounts row exists for
 * the target. The finally removes that row, the four files and, when they are left empty, the
 * style and custom folders.
 */
package com.calvodex.servicedesk.setup.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Needs PostgreSQL: the admin applies an account's custom theme to another account. */
public class MSPCSSUtilTest {

	@Test
	public void copiesTheThemeAndListsTheAccount() throws Exception {
		// Set before populate, so the ServiceDesk configuration is read from the working
		// directory's conf/sql.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// 900000000 plus the last six digits of nanoTime gives a source id unlikely to clash with
		// real accounts, and the target is the next number.
		long from = 900000000L + System.nanoTime() % 1000000L;
		Long to = Long.valueOf(from + 1);
		File style = new File(SDDataManager.getInstance().getRootDir(), "custom" + File.separator + "style");
		File css = new File(style, "user_styles__" + from + ".css");
		File props = new File(style, "user_styles__" + from + ".properties");
		File copiedCss = new File(style, "user_styles__" + to + ".css");
		File copiedProps = new File(style, "user_styles__" + to + ".properties");
		Criteria ofAccount = new Criteria(Column.getColumn("CustomThemeAccounts", "ACCOUNTID"), to, QueryConstants.EQUAL);
		try {
			style.mkdirs();
			Files.write(css.toPath(), "body { color: #123456; }".getBytes(StandardCharsets.UTF_8));
			Files.write(props.toPath(), "headerColor=#123456".getBytes(StandardCharsets.UTF_8));

			// The source account goes as a string and the targets as a list of Long.
			MSPCSSUtil.getInstance().applyThemeForAccounts(String.valueOf(from), Arrays.asList(to));

			assertEquals("body { color: #123456; }", new String(Files.readAllBytes(copiedCss.toPath()), StandardCharsets.UTF_8));
			assertTrue(copiedProps.isFile());
			// Exactly one row, so the target is listed once.
			assertEquals(1, DataAccess.get("CustomThemeAccounts", ofAccount).size("CustomThemeAccounts"));
		} finally {
			DataAccess.delete(ofAccount);
			for (File f : new File[] { css, props, copiedCss, copiedProps }) {
				f.delete();
			}
			style.delete(); // only when left empty
			// File.delete fails on a non-empty folder, so custom goes only if removing style left
			// it empty.
			style.getParentFile().delete();
		}
	}
}

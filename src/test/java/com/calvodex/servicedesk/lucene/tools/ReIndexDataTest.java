/*
 * Inserts two Solution rows through plain JDBC that share a unique word, one in its title and one
 * in its description. It checks that the search index does not find that word yet, runs the
 * re-index tool for the Solution module in a separate process, and then expects the search to
 * return both ids. The finally block deletes the rows whether or not the assertions pass.
 */
package com.calvodex.servicedesk.lucene.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.servicedesk.tools.ToolRun;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The re-index tool, run as the README says (from the installation root, server settings of server/default). */
public class ReIndexDataTest {

	@Test
	public void findsTheSolutionsAddedSinceTheLastIndex() throws Exception {
		BehindLicence.server(); // the schema; the tool itself needs the server stopped on its own port
		// The nanoTime suffix makes the word unique to this run, so rows from earlier runs or
		// other data cannot match it.
		String word = "reindexword" + System.nanoTime();
		List<Long> ids = new ArrayList<Long>();
		try (Connection c = RelationalAPI.getInstance().getConnection();
				PreparedStatement ps = c.prepareStatement("INSERT INTO Solution (TITLE, DESCRIPTION) VALUES (?, ?) RETURNING SOLUTIONID")) {
			for (String title : new String[] { "Printer jams " + word, "Mail quota" }) {
				ps.setString(1, title);
				ps.setString(2, title.startsWith("Mail") ? "Raise the quota, see " + word : "Open the tray");
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					// Each id is inserted at index 0, so the list ends in reverse insertion order,
					// with the second row's id first. The final assertEquals compares against this
					// order, so the search is expected to list the later Solution first.
					ids.add(0, rs.getLong(1));
				}
			}
		}
		try {
			LuceneIndexUtil index = LuceneIndexUtil.getInstance();
			Long module = index.getSearchModuleID("Solution");
			assertEquals(new ArrayList<Long>(), index.search(module, word));

			ToolRun run = ToolRun.run(new File("."), null, "-Dserver.home=" + new File(".").getAbsolutePath(),
					"-Djavax.rmi.CORBA.PortableRemoteObjectClass=com.adventnet.mfw.bean.RemoteObjectDelegate", ReIndexData.class.getName(), "Solution");

			assertTrue(run.output, run.output.contains("Successfully reindexed"));
			assertEquals(ids, index.search(module, word));
		} finally {
			try (Connection c = RelationalAPI.getInstance().getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM Solution WHERE SOLUTIONID = ANY (?)")) {
				// The ids are Long values, so the array is built with the bigint element type that
				// ANY (?) compares against SOLUTIONID.
				ps.setArray(1, c.createArrayOf("bigint", ids.toArray()));
				ps.executeUpdate();
			}
		}
	}
}

package org.apache.jsp.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.net.http.HttpClient;

import org.junit.Test;

/** Behind the licence check: the change list's operation on the checked changes closes them (stage Completed, a CLOSE history entry). */
public class ChangeListBulkOperationsTest {

	@Test
	public void checkedChangesAreClosed() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String tag = "bulk" + System.nanoTime();
		String insert = "INSERT INTO ChangeDetails (TITLE, STAGEID, CREATEDTIME) SELECT ?, STAGEID, 0 FROM StageDefinition WHERE NAME = 'Requested' RETURNING CHANGEID";
		Object first = RowsUtil.row(insert, "Move printers " + tag).get("CHANGEID");
		Object second = RowsUtil.row(insert, "Patch firewall " + tag).get("CHANGEID");
		try {
			String page = BehindLicence.get(http, "/change/ChangeListBulkOperations.jsp?TYPE=CLOSE&CHANGEID=" + first + "&CHANGEID=" + second).body();
			assertTrue(page, page.contains("\"Done\""));
			assertEquals(2, RowsUtil.rows("SELECT 1 FROM ChangeDetails c JOIN StageDefinition s ON s.STAGEID = c.STAGEID JOIN ChangeHistory h ON h.CHANGEID = c.CHANGEID"
					+ " WHERE c.TITLE LIKE ? AND s.NAME = 'Completed' AND c.COMPLETEDTIME > 0 AND h.OPERATION = 'CLOSE'", "%" + tag).size());
			assertTrue(BehindLicence.get(http, "/Changes.cc?TYPE=CLOSED").body().contains("Patch firewall " + tag));
		} finally {
			RowsUtil.update("DELETE FROM ChangeDetails WHERE TITLE LIKE ?", "%" + tag);
		}
	}
}

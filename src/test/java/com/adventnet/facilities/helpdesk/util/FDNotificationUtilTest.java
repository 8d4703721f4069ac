package com.adventnet.facilities.helpdesk.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/**
 * The facilities' problem and change notification texts behind the licence check: the placeholders
 * of a template are filled with the item's values as they are.
 */
public class FDNotificationUtilTest {

	@Test
	public void aTitleWithBackslashesGoesIntoTheNotificationAsItIs() throws Exception {
		BehindLicence.server();
		WritableDataObject problem = new WritableDataObject();
		Row row = new Row("Problem");
		row.set("TITLE", "Share \\\\fs01\\scans is full");
		problem.addRow(row);

		FDNotificationUtil util = FDNotificationUtil.getInstance();
		assertEquals("[Problem] Share \\\\fs01\\scans is full", util.getReplacedString("[Problem] $Title", problem, util.getReplaceListForProblem()));
	}
}

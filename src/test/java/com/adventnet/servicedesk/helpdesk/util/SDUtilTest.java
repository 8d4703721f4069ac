/*
 * Loads the schema configuration once per class. It then checks the values SDUtil returns for
 * urgencies, change stage ids, non-working days and category names. The category test inserts its
 * own category row and deletes it afterwards, so it does not depend on any categories already in
 * the database.
 */
package com.adventnet.servicedesk.helpdesk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lookups the create-request form fills its lists with: urgencies, change stages, category
 * names and the working week, read from the database (PostgreSQL).
 */
public class SDUtilTest {

	@BeforeClass
	public static void schema() throws Exception {
		// server.home is set to the working directory before ConfPopulator.populate runs on
		// conf/sql.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
	}

	@Test
	public void definitionsForTheRequestForm() throws Exception {
		Hashtable urgencies = SDUtil.urgencyDefinition();
		// The urgency table is keyed by Long id; id 3 maps to the name High.
		assertEquals("High", urgencies.get(Long.valueOf(3L)));
		assertEquals(Long.valueOf(4L), SDUtil.getStageID("Completed"));
		// The non-working days contain SUNDAY but not MONDAY.
		assertTrue(SDUtil.getNonWorkingDays().contains("SUNDAY"));
		assertTrue(!SDUtil.getNonWorkingDays().contains("MONDAY"));
	}

	@Test
	public void categoryNameOrFallback() throws Exception {
		String name = "SDUtilTest category " + System.nanoTime();
		DataObject dobj = DataAccess.constructDataObject();
		Row row = new Row("CategoryDefinition");
		row.set("CATEGORYNAME", name);
		dobj.addRow(row);
		// The DataObject returned by add replaces the local one, so the generated CATEGORYID can
		// be read from it.
		dobj = DataAccess.add(dobj);
		Long id = (Long) dobj.getFirstValue("CategoryDefinition", "CATEGORYID");
		try {
			assertEquals(name, SDUtil.getCategoryName(id, "None"));
			// An id with no category row returns the fallback argument rather than a name.
			assertEquals("None", SDUtil.getCategoryName(Long.valueOf(-5L), "None"));
			assertEquals(name, SDUtil.getCategoryMap().get(id));
		} finally {
			// The row is deleted even when an assertion fails, so reruns do not accumulate
			// categories.
			DataAccess.delete(new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), id, QueryConstants.EQUAL));
		}
	}
}

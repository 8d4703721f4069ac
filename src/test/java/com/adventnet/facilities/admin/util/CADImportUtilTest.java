package com.adventnet.facilities.admin.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A room's area as the CAD drawing gives it, in square feet. */
public class CADImportUtilTest {

	@Test
	public void readsAnAreaWithASpaceBeforeItsUnit() throws Exception {
		assertEquals(Long.valueOf(120), CADImportUtil.getInstance().getLongForArea("120 SF"));
	}
}

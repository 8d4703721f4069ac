package com.adventnet.mspdesk.service;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;

/**
 * The tracked columns of the webhook interceptor: column IDs and ranges of IDs share one TreeMap,
 * so looking up a column ID finds the range that holds it, whatever order the keys were put in.
 */
public class RangeComparatorTest {

	@Test
	public void aColumnIdFindsTheRangePutAfterASingleId() throws Exception {
		TreeMap<Object, String> columns = new TreeMap<Object, String>(new RangeComparator());
		columns.put(13L, "B");
		columns.put(new Range(10L, 12L), "A");
		columns.put(new Range(20L, 25L), "C");
		assertEquals("A", columns.get(11L));
		assertEquals("B", columns.get(13L));
		assertEquals("C", columns.get(22L));
	}
}

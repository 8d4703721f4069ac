package com.adventnet.servicedesk.search.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Behind the licence check, from the home page's search: a request is found by a word of its
 * subject, and a word no request holds finds none of them.
 */
public class SearchNActionTest {

	@Test
	public void requestIsFoundByAWord() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String word = "zebra" + System.nanoTime() % 1000000;
		BehindLicence.post(http, "/WorkOrder.do", "reqID=1&reqName=administrator&technician=0&workstationID=0&description=x&status=1&addWO=Save"
				+ "&title=Scanner+" + word + "+broken");

		String found = BehindLicence.post(http, "/SearchN.do", "selectName=Requests&searchText=" + word).body();

		assertTrue(found.contains("Scanner " + word));
		assertFalse(BehindLicence.post(http, "/SearchN.do", "selectName=Requests&searchText=" + word + "x").body().contains(word));
	}
}

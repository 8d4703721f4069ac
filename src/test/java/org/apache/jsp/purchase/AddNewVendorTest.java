package org.apache.jsp.purchase;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/** Behind the licence check, the add-vendor dialog (purchase/addnewvendor.jsp) with its two currency lists. */
public class AddNewVendorTest {

	@Test
	public void eachCurrencyListIsClosed() throws Exception {
		HttpResponse<String> page = BehindLicence.get(BehindLicence.administrator(), "/purchase/addnewvendor.jsp");
		assertEquals(200, page.statusCode());
		String body = page.body();
		assertEquals(body, body.split("<select", -1).length, body.split("</select>", -1).length);
	}
}

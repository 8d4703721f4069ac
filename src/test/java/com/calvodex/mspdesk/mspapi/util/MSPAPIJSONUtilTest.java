package com.calvodex.mspdesk.mspapi.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** The MSP edition's API answers in JSON: a failure names what failed. */
public class MSPAPIJSONUtilTest {

	@Test
	public void aFailureAnswerCarriesItsMessage() throws Exception {
		JSONObject result = new JSONObject((String) MSPAPIJSONUtil.getInstance().renderFailureMessage("Failed to update the request", "PUT"))
				.getJSONObject("operation").getJSONObject("result");
		assertEquals("Failed", result.getString("status"));
		assertEquals("Failed to update the request", result.getString("message"));
	}
}

/*
 * Builds a request wrapper from a parameter map and appends three status messages through
 * MessageUtil: a success, a failure and an info. It then checks the list stored under
 * StatusMessage, the priority code of the types and the localised texts. Finally it checks that
 * setting an error message replaces the list with a single form.
 */
package com.calvodex.servicedesk.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/** The status messages of an operation, collected on its request as the pages show them. */
public class MessageUtilTest {

	@Test
	public void failuresOutweighSuccessesOnTheRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicName", "Printers");
		SDRequestWrapper request = new SDRequestWrapper(params);
		assertEquals("Printers", request.getParameter("topicName"));

		MessageUtil util = MessageUtil.getInstance();
		util.appendMessageForm(request, util.constructMSGForm("success", "sdp.solutions.newtopic.add.success"));
		// The exception's key becomes the second message, between the success and the info, as the
		// index 1 text check shows.
		util.handleServiceDeskException(request, new ServiceDeskException("sdp.solutions.newtopic.add.failure.defaulterror"));
		util.appendMessageForm(request, util.constructMSGForm("info", "sdp.request.history.operation.value", Arrays.asList((Object) 1, "administrator", "sdp.requests.common.all")));

		List statuses = (List) request.getAttribute("StatusMessage");
		assertEquals(3, statuses.size());
		List<String> types = new ArrayList<String>();
		for (Object o : statuses) {
			types.add(((StatusMessageForm) o).getStatusType());
		}
		// Stored types carry an operation_ prefix on the kind passed in, so "success" becomes
		// "operation_success".
		assertEquals(Arrays.asList("operation_success", "operation_info"), Arrays.asList(types.get(0), types.get(2)));
		// With a failure among the types the code is 1, while a success alone gives 0.
		assertEquals(1, util.getStatusTypeCodeBasedOnPriority(types));
		assertEquals(0, util.getStatusTypeCodeBasedOnPriority(Arrays.asList("operation_success")));

		SDResourceBundle bundle = new SDResourceBundle(Locale.US);
		assertEquals("The topic could not be added.", ((StatusMessageForm) statuses.get(1)).getMSGi8nValue(bundle));
		// The arguments fill the pattern in order: 1, administrator, and the key
		// sdp.requests.common.all, which is itself resolved to All.
		assertEquals("1 by administrator on All", ((StatusMessageForm) statuses.get(2)).getMSGi8nValue(bundle));

		util.setErorrMessageForm(request, util.constructMSGForm("error", "sdp.solution.import.errormsg.cannot.import"));
		// After setErorrMessageForm the attribute holds one form rather than the list.
		assertTrue(request.getAttribute("StatusMessage") instanceof StatusMessageForm);
	}
}

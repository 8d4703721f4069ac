package com.adventnet.servicedesk.search.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.servicedesk.search.form.SearchNForm;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** A technician searches the requests from the search box (SearchNForm): the request list shows the matches. */
public class SearchNActionTest {

	@Test
	public void searchInRequestsGoesToTheRequestListWithTheText() throws Exception {
		SearchNForm form = new SearchNForm();
		form.setSelectName("Requests");
		form.setSearchText("printer");
		Map<String, Object> attributes = new HashMap<String, Object>();
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("woListView", "/WOListView.do", false));

		ActionForward forward = new SearchNAction().execute(mapping, form, request(attributes), null);

		assertEquals("woListView", forward.getName());
		assertEquals("printer", attributes.get("forwardedFrom"));
		assertEquals("Requests", attributes.get("tabName"));
		assertNull(form.getSearchText());
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(SearchNActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					if ("setAttribute".equals(method.getName())) {
						attributes.put((String) args[0], args[1]);
					} else if ("getAttribute".equals(method.getName())) {
						return attributes.get(args[0]);
					}
					return null;
				});
	}
}

// Stand-in for the maker's web messenger (WMS) library (no registry serves it): the reply to an
// AJAX call, a JavaScript array of message objects.
package com.adventnet.wms.webclient.communication;

import java.util.ArrayList;
import java.util.List;

public class AjaxResponse {

	private final List<AjaxMessageObject> messages = new ArrayList<AjaxMessageObject>();

	public void add(AjaxMessageObject message) {
		messages.add(message);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < messages.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(messages.get(i).toString());
		}
		return sb.append(']').toString();
	}
}

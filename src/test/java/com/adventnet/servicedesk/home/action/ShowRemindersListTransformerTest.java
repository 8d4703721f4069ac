/*
 * Renders one reminders-list cell through ShowRemindersListTransformer and checks the value and
 * link it writes into the rendered attributes map.
 */
package com.adventnet.servicedesk.home.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.client.components.web.TransformerContext;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The reminders list: a closed reminder's text is shown encoded and struck through, linked to its edit dialog. */
public class ShowRemindersListTransformerTest {

	@Test
	public void aClosedReminderIsStruckThroughAndLinksToItsEditor() throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("TASKSTATUS", "Closed");
		row.put("TASKID", 42L);
		HashMap rendered = new HashMap();
		// A dynamic proxy serves as the cell's context: it names the TASKTEXT column, gives its
		// raw text, looks other columns up in the row map and hands back the map the transformer
		// writes into; every other method returns null.
		TransformerContext cell = (TransformerContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { TransformerContext.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getPropertyName": return "TASKTEXT";
					case "getPropertyValue": return "Call <b>Ann</b>";
					case "getAssociatedPropertyValue": return row.get(args[0]);
					case "getRenderedAttributes": return rendered;
					default: return null;
					}
				});

		new ShowRemindersListTransformer().renderCell(cell);

		// Spaces, angle brackets and the slash all come out as character references, so the markup
		// in the text shows as plain text.
		assertEquals("<strike>Call&#x20;&lt;b&gt;Ann&lt;&#x2f;b&gt;</strike>", rendered.get("VALUE"));
		assertEquals("javascript:showURLModal('ReminderDisplay.do?mode=get&from=AllReminders&remId=42','Edit reminder','reminderPopup',500)", rendered.get("LINK"));
	}
}

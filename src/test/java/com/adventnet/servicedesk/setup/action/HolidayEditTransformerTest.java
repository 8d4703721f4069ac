package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;

/** The holidays list: the Edit column of holiday 7 opens that holiday's editor. */
public class HolidayEditTransformerTest {

	@Test
	public void theEditColumnOpensTheHolidaysEditor() throws Exception {
		Row column = new Row("ACColumnConfiguration");
		column.set("COLUMNALIAS", "Edit");
		DataObject config = new WritableDataObject();
		config.addRow(column);
		HashMap rendered = new HashMap();
		TransformerContext cell = (TransformerContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { TransformerContext.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getColumnConfiguration": return config;
					case "getAssociatedPropertyValue": return "HOLIDAYDEFINITIONID".equals(args[0]) ? 7L : null;
					case "getRenderedAttributes": return rendered;
					default: return null;
					}
				});

		new HolidayEditTransformer().renderCell(cell);

		assertEquals("javascript:callHolidayEdit(7)", rendered.get("LINK"));
		assertEquals(" id=\"edit-hol-7\"", rendered.get("LINK_ATTR"));
	}
}

/*
 * Calls PriorityDefAction.execute directly, with no servlet container, after populating the
 * ServiceDesk configuration from conf/sql. The form is filled as the add button fills it, and the
 * mapping knows only the priorityPage forward. The request is a proxy that keeps attributes in a
 * map. The test then checks the forward taken, the stored priority row and that the form was reset
 * to the list view, and deletes the row by name in its finally block.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.PriorityDefForm;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** Needs PostgreSQL: the admin adds a priority on the priorities page (PriorityDefForm). */
public class PriorityDefActionTest {

	@Test
	public void addsAPriorityAndClearsTheForm() throws Exception {
		// The working directory becomes server.home before the configuration is populated in the
		// next line.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The nanoTime suffix keeps the name unique, so a row left by an earlier run cannot match
		// the criteria.
		String name = "forms-priority-" + System.nanoTime();
		Criteria ofPriority = new Criteria(Column.getColumn("PriorityDefinition", "PRIORITYNAME"), name, QueryConstants.EQUAL);
		try {
			PriorityDefForm form = new PriorityDefForm();
			form.setName(name);
			form.setDescription("Fix within the day");
			form.setAddButton("Save");
			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionMapping mapping = new ActionMapping();
			mapping.addForwardConfig(new ActionForward("priorityPage", "/setup/PriorityDef.jsp", false));

			// The response argument is null, so this path of the action must not use it.
			ActionForward forward = new PriorityDefAction().execute(mapping, form, request(attributes), null);

			assertEquals("priorityPage", forward.getName());
			Row priority = DataAccess.get("PriorityDefinition", ofPriority).getFirstRow("PriorityDefinition");
			assertEquals("Fix within the day", priority.get("PRIORITYDESCRIPTION"));
			// After a successful add, the action clears the name and the add button and switches
			// the form back to the list view.
			assertNull(form.getName());
			assertNull(form.getAddButton());
			assertEquals("listView", form.getDivToShow());
		} finally {
			// Deleting by the same criteria runs even when an assertion failed.
			DataAccess.delete(ofPriority);
		}
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		// The proxy's setAttribute stores into the map and its getAttribute reads from it. Every
		// other call returns null, so getParameter yields null. A method returning a primitive,
		// such as getContentLength, would throw a NullPointerException when unboxing that null.
		return (HttpServletRequest) Proxy.newProxyInstance(PriorityDefActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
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

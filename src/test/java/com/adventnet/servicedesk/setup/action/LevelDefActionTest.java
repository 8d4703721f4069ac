/*
 * Runs LevelDefAction's add path directly, without a servlet container, against the database that
 * ConfPopulator sets up from conf/sql. The test fills a SetUpCommonForm the way the levels page
 * would and calls execute with a mapping that has only the levelPage forward. The request is a
 * proxy whose attributes go into a plain map. The test then checks the returned forward, the saved
 * LevelDefinition row, the cleared form fields and the view attribute. The finally block deletes
 * by the same name criteria, so a failed assertion leaves no row behind.
 */
package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** Needs PostgreSQL: the admin adds a level on the levels page (SetUpCommonForm). */
public class LevelDefActionTest {

	@Test
	public void addsALevelAndClearsTheForm() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// nanoTime makes the name differ between runs, so earlier rows in the same database don't
		// match the lookup.
		String name = "webfw-level-" + System.nanoTime();
		Criteria ofLevel = new Criteria(Column.getColumn("LevelDefinition", "LEVELNAME"), name, QueryConstants.EQUAL);
		try {
			SetUpCommonForm form = new SetUpCommonForm();
			form.setName(name);
			form.setDescription("Second line support");
			form.setAddButton("Save");
			Map<String, Object> attributes = new HashMap<String, Object>();
			ActionMapping mapping = new ActionMapping();
			mapping.addForwardConfig(new ActionForward("levelPage", "/setup/LevelDef.jsp", false));

			// The response argument is null, so this path is expected to finish without touching
			// the response.
			ActionForward forward = new LevelDefAction().execute(mapping, form, request(attributes), null);

			assertEquals("levelPage", forward.getName());
			Row level = DataAccess.get("LevelDefinition", ofLevel).getFirstRow("LevelDefinition");
			assertEquals("Second line support", level.get("LEVELDESCRIPTION"));
			assertNull(form.getName());
			assertNull(form.getAddButton());
			assertEquals("listView", form.getDivToShow());
			assertEquals("levelList", attributes.get("viewName"));
		} finally {
			DataAccess.delete(ofLevel);
		}
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		// Every method other than get/setAttribute returns null, so each getParameter the action
		// makes sees no parameter.
		return (HttpServletRequest) Proxy.newProxyInstance(LevelDefActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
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

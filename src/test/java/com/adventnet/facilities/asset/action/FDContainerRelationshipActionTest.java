package com.adventnet.facilities.asset.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.facilities.asset.form.FDContainerRelationshipForm;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** A workstation's relationships page of the facilities edition, opened for a workstation: the managed software it holds. */
public class FDContainerRelationshipActionTest {

	@Test
	public void listsOnlyTheSoftwareOfTheWorkstationOpened() throws Exception {
		BehindLicence.server();
		String run = Long.toString(System.nanoTime(), 36);
		DataObject rows = DataAccess.constructDataObject();
		Row[] workstations = new Row[2];
		for (int i = 0; i < 2; i++) {
			workstations[i] = new Row("Resources");
			workstations[i].set("RESOURCENAME", "Desk" + i + run);
			rows.addRow(workstations[i]);
			Row software = new Row("SoftwareList");
			software.set("SOFTWARENAME", "Editor" + i + run);
			software.set("SOFTWARETYPEID", 2L);
			rows.addRow(software);
			Row installed = new Row("SoftwareInfo");
			installed.set("WORKSTATIONID", workstations[i].get("RESOURCEID"));
			installed.set("SOFTWAREID", software.get("SOFTWAREID"));
			rows.addRow(installed);
		}
		rows = DataAccess.add(rows);
		Object first = rows.getFirstValue("Resources", "RESOURCEID");

		Map<String, Object> attributes;
		AuthUtil.setUserCredential(PAM.authenticate("administrator", "administrator", "System", null));
		try {
			attributes = execute("workstationId", first.toString());
		} finally {
			AuthUtil.setUserCredential(null);
		}
		List<String> names = new ArrayList<>();
		for (Object software : (List<?>) attributes.get("ws_software_list")) {
			if (((CommonListForm) software).getName().endsWith(run)) {
				names.add(((CommonListForm) software).getName());
			}
		}
		assertEquals(List.of("Editor0" + run), names);
	}

	/**
	 * The page refreshed for a product type (productType) and a display (displayType 0 Assets In Store: those of no
	 * owner, 1 all): only the components of the product, only the unowned in store.
	 */
	@Test
	public void listsTheComponentsOfTheProductAndDisplayChosen() throws Exception {
		BehindLicence.server();
		String run = Long.toString(System.nanoTime(), 36);
		DataObject rows = DataAccess.constructDataObject();
		Row workstation = new Row("Resources");
		workstation.set("RESOURCENAME", "Desk" + run);
		rows.addRow(workstation);
		Row type = new Row("ComponentType");
		type.set("COMPONENTTYPENAME", "Part" + run);
		type.set("RESOURCETYPEID", 2L);
		rows.addRow(type);
		Row[] products = new Row[2];
		for (int i = 0; i < 2; i++) {
			products[i] = new Row("ComponentDefinition");
			products[i].set("COMPONENTNAME", "Part" + i + run);
			products[i].set("COMPONENTTYPEID", type.get("COMPONENTTYPEID"));
			rows.addRow(products[i]);
		}
		Row owned = null;
		for (String name : new String[] { "Fan0", "Fan1", "Owned0" }) {
			Row component = new Row("Resources");
			component.set("RESOURCENAME", name + run);
			component.set("COMPONENTID", products[name.endsWith("1") ? 1 : 0].get("COMPONENTID"));
			rows.addRow(component);
			owned = component;
		}
		Row owner = new Row("ResourceOwner");
		owner.set("RESOURCEID", owned.get("RESOURCEID"));
		owner.set("USERID", 1L);
		rows.addRow(owner);
		rows = DataAccess.add(rows);
		String ws = String.valueOf(rows.getFirstValue("Resources", "RESOURCEID"));
		String product = String.valueOf(rows.getFirstValue("ComponentDefinition", "COMPONENTID"));

		FDContainerRelationshipForm form = new FDContainerRelationshipForm();
		form.setWsId(ws);
		form.setProductType(product);
		form.setDisplayType("1");
		assertEquals(List.of("Fan0" + run, "Owned0" + run), names(execute(form), run));
		form = new FDContainerRelationshipForm();
		form.setWsId(ws);
		form.setProductType("0");
		form.setDisplayType("0");
		assertEquals(List.of("Fan0" + run, "Fan1" + run), names(execute(form), run));
	}

	/** The names of this run's components offered (complete_component_list). */
	private static List<String> names(Map<String, Object> attributes, String run) {
		List<String> names = new ArrayList<>();
		for (Object component : (List<?>) attributes.get("complete_component_list")) {
			if (((CommonListForm) component).getName().endsWith(run)) {
				names.add(((CommonListForm) component).getName());
			}
		}
		return names;
	}

	/** The action's request attributes for a request with the given parameters (name, value, ...). */
	private static Map<String, Object> execute(String... parameterValues) throws Exception {
		return execute(new FDContainerRelationshipForm(), parameterValues);
	}

	/** The action's request attributes for the form posted with the given parameters (name, value, ...). */
	private static Map<String, Object> execute(FDContainerRelationshipForm form, String... parameterValues) throws Exception {
		Map<String, String> parameters = new HashMap<>();
		for (int i = 0; i < parameterValues.length; i += 2) {
			parameters.put(parameterValues[i], parameterValues[i + 1]);
		}
		Map<String, Object> attributes = new HashMap<>();
		Map<String, Object> sessionAttributes = new HashMap<>();
		sessionAttributes.put("userID", 1L);
		HttpSession session = (HttpSession) Proxy.newProxyInstance(FDContainerRelationshipActionTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) ? sessionAttributes.get(args[0]) : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(FDContainerRelationshipActionTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return parameters.get(args[0]);
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getSession":
						return session;
					case "getLocale":
						return Locale.US;
					default:
						return null;
					}
				});
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("containerRelationship", "/asset/ContainerRelationship.jsp", false));
		new FDContainerRelationshipAction().execute(mapping, form, request, null);
		return attributes;
	}
}

package com.adventnet.facilities.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.form.AssetListViewFilterForm;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;

/** The assets' list of the facilities edition, opened for one kind of product (a component type) from the left panel. */
public class FDAssetListViewFilterActionTest {

	@Test
	public void listsTheAssetsOfAComponentType() throws Exception {
		BehindLicence.server();
		Map<String, Object> attributes;
		AuthUtil.setUserCredential(PAM.authenticate("administrator", "administrator", "System", null));
		try {
			attributes = execute("Type", "Server");
		} finally {
			AuthUtil.setUserCredential(null);
		}
		assertEquals(null, attributes.get("operation_failed"));
		assertNotNull(attributes.get("listAsset"));
	}

	/** The action's request attributes for a request with the given parameters (name, value, ...). */
	private static Map<String, Object> execute(String... parameterValues) throws Exception {
		Map<String, String> parameters = new HashMap<>();
		for (int i = 0; i < parameterValues.length; i += 2) {
			parameters.put(parameterValues[i], parameterValues[i + 1]);
		}
		Map<String, Object> attributes = new HashMap<>();
		Map<String, Object> sessionAttributes = new HashMap<>();
		sessionAttributes.put("userID", 1L);
		HttpSession session = (HttpSession) Proxy.newProxyInstance(FDAssetListViewFilterActionTest.class.getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) ? sessionAttributes.get(args[0]) : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(FDAssetListViewFilterActionTest.class.getClassLoader(),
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
		mapping.addForwardConfig(new ActionForward("assetListView", "/AssetView.cc", false));
		assertEquals("/AssetView.cc", new FDAssetListViewFilterAction().execute(mapping, new AssetListViewFilterForm(), request, null).getPath());
		return attributes;
	}
}

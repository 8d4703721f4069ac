package com.adventnet.servicedesk.setup.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.setup.form.ImportUserForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.junit.Test;

/** The admin uploads a CSV file of requesters (ImportUserForm): it is stored and its columns offered for mapping. */
public class ImportUserActionTest {

	@Test
	public void storesTheUploadAndOffersItsColumns() throws Exception {
		String csv = "First Name,Last Name,E-Mail\nAnna,Berg,anna@example.com\n";
		ImportUserForm form = new ImportUserForm();
		form.setStep("upload");
		form.setTheFile(upload("requesters.csv", csv));
		Map<String, Object> attributes = new HashMap<String, Object>();
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("MapFields", "/setup/MapFields.jsp", false));

		ActionForward forward = new ImportUserAction().execute(mapping, form, request(attributes), null);

		File stored = new File((String) attributes.get("filePath"));
		try {
			assertEquals("MapFields", forward.getName());
			assertEquals("requesters.csv", attributes.get("fileName"));
			assertEquals(Arrays.asList("First Name", "Last Name", "E-Mail"), (List<?>) attributes.get("headers"));
			assertTrue(stored.getName().endsWith(".csv"));
			assertEquals(csv, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
		} finally {
			stored.delete();
		}
	}

	private static FormFile upload(String name, String content) {
		return (FormFile) Proxy.newProxyInstance(ImportUserActionTest.class.getClassLoader(), new Class[] { FormFile.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getFileName":
						return name;
					case "getInputStream":
						return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
					default:
						return null;
					}
				});
	}

	/** A request without parameters; attributes land in the map. */
	private static HttpServletRequest request(Map<String, Object> attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(ImportUserActionTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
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

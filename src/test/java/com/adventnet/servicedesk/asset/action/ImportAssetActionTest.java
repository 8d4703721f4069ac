package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.asset.form.ImportAssetForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.junit.Test;

/**
 * First step of the asset import: the uploaded CSV is saved under the user's folder and its
 * header row is offered for mapping the columns.
 */
public class ImportAssetActionTest {

	@Test
	public void uploadedCsvIsSavedAndItsHeadersOffered() throws Exception {
		String userId = "junit" + System.nanoTime();
		byte[] csv = "Asset Name,Product,Serial No\r\nlaptop-1,Dell Latitude,SN1\r\n".getBytes(StandardCharsets.UTF_8);
		FormFile upload = (FormFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FormFile.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getFileName":
						return "assets.csv";
					case "getInputStream":
						return new ByteArrayInputStream(csv);
					default:
						return null;
					}
				});
		ImportAssetForm form = new ImportAssetForm();
		form.setStep("upload");
		form.setTheFile(upload);
		Map<String, Object> attributes = new HashMap<String, Object>();
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpSession.class },
				(proxy, method, args) -> "getAttribute".equals(method.getName()) && "userID".equals(args[0]) ? userId : null);
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getAttribute":
						return attributes.get(args[0]);
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getSession":
						return session;
					default:
						return null;
					}
				});
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("MapFields", "/MapFields.do", false));
		mapping.addForwardConfig(new ActionForward("GetInputFile", "/ImportAsset.do", false));
		File dir = new File(new File("Attachments", userId), "csv");
		try {
			ActionForward forward = new ImportAssetAction().execute(mapping, form, request, null);
			assertEquals("MapFields", forward.getName());
			assertEquals(Arrays.asList("Asset Name", "Product", "Serial No"), attributes.get("headers"));
			assertEquals("assets.csv", attributes.get("fileName"));
			assertEquals(csv.length, new File(dir, "assets.csv").length());
		} finally {
			new File(dir, "assets.csv").delete();
			dir.delete();
			dir.getParentFile().delete();
		}
	}
}

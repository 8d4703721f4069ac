/*
 * Runs a real SecurityFilter over hand-built multipart requests to /ImportPdt.do and checks what
 * reaches the next stage of the chain. setUp writes a temporary rules file and initialises the
 * filter through a proxy FilterConfig. It also lowers the static
 * SdpSecurityProvider.maximumAttachmentSize; tearDown restores that value and deletes the file.
 * Requests and responses are dynamic proxies: request() serves the body as the input stream and
 * keeps attributes in a map the test reads afterwards, while response() records the status passed
 * to sendError. The chain is a lambda that either flags it was reached or runs ImportPdtAction
 * itself.
 */
package com.adventnet.servicedesk.product.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilter;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.product.form.ImportPdtForm;
import com.calvodex.servicedesk.filter.SdpSecurityProvider;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The product-import page behind the web security filter set up with the product's SdpSecurityProvider
 * (file rule of any upload: at most maximumAttachmentSize KB): a bad "step" is refused before the
 * action, an oversized file reaches ImportPdtAction as a refused item (the action sends the user back
 * to the file picker), a good upload is handed on with its checked parameters and saved file.
 */
public class ImportPdtUploadSecurityTest {

	/**
	 * body() writes this boundary between the parts, and the request's Content-Type header names
	 * it. The two must match for the parts to be found.
	 */
	private static final String BOUNDARY = "----iamtestboundary";
	private File rules;
	/**
	 * The limit is static, so a value left changed would reach other tests in the same JVM;
	 * tearDown puts this saved value back.
	 */
	private long oldMax;
	private SecurityFilter filter;

	@Before
	public void setUp() throws Exception {
		rules = File.createTempFile("security-import", ".xml");
		// The rules apply to a POST to /ImportPdt.do. They allow only letters in step and only
		// letters, digits, underscore and hyphen in fileEncoding, each up to 20 characters.
		Files.write(rules.toPath(), ("<security>\n"
				+ "  <regex name=\"word\" value=\"[A-Za-z]+\"/>\n"
				+ "  <url path=\"/ImportPdt.do\" method=\"post\">\n"
				+ "    <param name=\"step\" regex=\"word\" max-len=\"20\"/>\n"
				+ "    <param name=\"fileEncoding\" regex=\"[A-Za-z0-9_-]+\" max-len=\"20\"/>\n"
				+ "  </url>\n"
				+ "</security>\n").getBytes(StandardCharsets.UTF_8));
		Map<String, String> init = new HashMap<String, String>();
		init.put("security-files", rules.getAbsolutePath());
		init.put("security-provider", SdpSecurityProvider.class.getName());
		filter = new SecurityFilter();
		// The proxy answers getInitParameter from the init map and returns null for every other
		// method, so the filter sees only security-files and security-provider.
		filter.init((FilterConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { FilterConfig.class },
				(p, m, a) -> "getInitParameter".equals(m.getName()) ? init.get(a[0]) : null));
		oldMax = SdpSecurityProvider.maximumAttachmentSize;
		// With the limit at 1 KB, the 2048-byte file in the oversize test is refused, while the
		// 33-byte CSV in the good-upload test passes.
		SdpSecurityProvider.maximumAttachmentSize = 1;
	}

	@After
	public void tearDown() {
		SdpSecurityProvider.maximumAttachmentSize = oldMax;
		rules.delete();
	}

	@Test
	public void badParameterIsRefusedBeforeTheAction() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		// Single-element arrays let the lambdas, which may capture only effectively final locals,
		// hand values back to the test.
		int[] status = new int[1];
		boolean[] reached = new boolean[1];
		// '<script>' fails the word regex [A-Za-z]+, so the filter stops before the chain: reached
		// stays false and sendError sets the status.
		filter.doFilter(request(body("<script>", "a,b\n".getBytes(StandardCharsets.UTF_8)), attributes), response(status), (req, res) -> reached[0] = true);

		assertFalse(reached[0]);
		assertEquals(HttpServletResponse.SC_BAD_REQUEST, status[0]);
		// The filter leaves its exception as a request attribute under the class name, which the
		// proxy put in the map.
		IAMSecurityException ex = (IAMSecurityException) attributes.get(IAMSecurityException.class.getName());
		assertEquals("PATTERN_NOT_MATCHED", ex.getErrorCode());
		assertEquals("step", ex.getParameterName());
	}

	@Test
	public void oversizedFileIsRefusedAndTheActionAsksAgain() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		ActionForward[] forward = new ActionForward[1];
		ActionMapping mapping = new ActionMapping();
		// The mapping holds only the GetInputFile forward, which the assertion below expects the
		// action to pick.
		mapping.addForwardConfig(forward("GetInputFile"));
		// 'import' passes the step rule, so the chain runs even though the 2048-byte file is over
		// the limit. The form is built from the checked step parameter, and the action gets a null
		// response.
		filter.doFilter(request(body("import", new byte[2048]), attributes), response(new int[1]), (req, res) -> {
			HttpServletRequest r = (HttpServletRequest) req;
			ImportPdtForm form = new ImportPdtForm();
			form.setStep(r.getParameter("step"));
			try {
				forward[0] = new ImportPdtAction().execute(mapping, form, r, null);
			} catch (Exception e) {
				// The chain lambda cannot throw checked exceptions, so a failure is rethrown as an
				// AssertionError.
				throw new AssertionError(e);
			}
		});

		assertEquals("GetInputFile", forward[0].getName());
		assertNotNull(attributes.get("operation_failed"));
		// The uploaded parts are stored as a list under MULTIPART_FORM_REQUEST. The refused item
		// carries its error code and has no saved file.
		UploadedFileItem item = ((List<UploadedFileItem>) attributes.get("MULTIPART_FORM_REQUEST")).get(0);
		assertEquals("FILE_SIZE_MORE_THAN_ALLOWED_SIZE", item.getException().getErrorCode());
		assertNull(item.getUploadedFile());
	}

	@Test
	public void goodUploadIsHandedOnChecked() throws Exception {
		byte[] csv = "Product Name,Type\nLaptop,Hardware\n".getBytes(StandardCharsets.UTF_8);
		Map<String, Object> attributes = new HashMap<String, Object>();
		boolean[] reached = new boolean[1];
		filter.doFilter(request(body("import", csv), attributes), response(new int[1]), (req, res) -> {
			reached[0] = true;
			assertEquals("import", req.getParameter("step"));
			UploadedFileItem item = ((List<UploadedFileItem>) req.getAttribute("MULTIPART_FORM_REQUEST")).get(0);
			assertNull(item.getException());
			// Only the base name is kept from the path C:\data\products.csv sent in the part
			// header.
			assertEquals("products.csv", item.getFileName());
			try {
				// The saved file must hold exactly the bytes that were sent.
				assertArrayEquals(csv, Files.readAllBytes(item.getUploadedFile().toPath()));
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
		// This is checked after doFilter because the assertions inside the lambda never run if the
		// filter stops the request.
		assertTrue(reached[0]);
	}

	private static ActionForward forward(String name) {
		ActionForward f = new ActionForward("/product/ImportPdt.jsp");
		f.setName(name);
		return f;
	}

	/**
	 * Builds two parts: step, then theFile with the given bytes. Each part opens with -- and the
	 * boundary, the body closes with the boundary followed by --, and lines end in CRLF.
	 */
	private static byte[] body(String step, byte[] file) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"step\"\r\n\r\n" + step + "\r\n"
				+ "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"theFile\"; filename=\"C:\\data\\products.csv\"\r\n"
				+ "Content-Type: text/csv\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(file);
		out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	/** A multipart POST to /ImportPdt.do; attributes land in the map. */
	private static HttpServletRequest request(byte[] body, Map<String, Object> attributes) {
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		ServletInputStream stream = new ServletInputStream() {
			@Override
			public int read() {
				return in.read();
			}
		};
		// Only the methods the filter path needs are answered. Any other method returns FALSE if
		// its result is a boolean, which a null could not unbox into, and null otherwise.
		return (HttpServletRequest) Proxy.newProxyInstance(ImportPdtUploadSecurityTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getMethod":
						return "POST";
					case "getRequestURI":
						return "/ImportPdt.do";
					case "getContextPath":
						return "";
					case "getContentType":
						return "multipart/form-data; boundary=" + BOUNDARY;
					case "getContentLength":
						return body.length;
					case "getInputStream":
						return stream;
					case "getParameterMap":
						// No query parameters are given, so the step seen in the chain can only
						// come from the parsed body.
						return Collections.emptyMap();
					case "getLocale":
						return Locale.US;
					case "setAttribute":
						attributes.put((String) args[0], args[1]);
						return null;
					case "getAttribute":
						return attributes.get(args[0]);
					default:
						return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	private static HttpServletResponse response(int[] status) {
		return (HttpServletResponse) Proxy.newProxyInstance(ImportPdtUploadSecurityTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					// Only sendError's status code is recorded; every other response call is
					// ignored.
					if ("sendError".equals(method.getName())) {
						status[0] = (Integer) args[0];
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
	}
}

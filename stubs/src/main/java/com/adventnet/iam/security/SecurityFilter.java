// Stand-in for the maker's web security filter library (no registry serves it): SecurityFilter, the
// servlet filter that checks each request against the URL rules of its SecurityFilterProperties
// (path, method and operation value, roles through the security provider, CSRF token, parameters,
// uploaded files, request body) and hands it on as a SecurityRequestWrapper carrying only the checked
// parameters; uploaded files are saved to temporary files and listed in the request attribute
// "MULTIPART_FORM_REQUEST" (a refused file carries its IAMSecurityException). A refused request is
// not handed on: the IAMSecurityException is set as request attribute under its class name and the
// response gets an error status (for the web application's error page).
package com.adventnet.iam.security;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SecurityFilter implements Filter
{
	private static final Logger LOGGER = Logger.getLogger(SecurityFilter.class.getName());

	private SecurityFilterProperties properties;

	public void init(FilterConfig config) throws ServletException
	{
		properties = new SecurityFilterProperties(config);
	}

	public void destroy()
	{
	}

	/** The rules and provider this filter was set up with. */
	public SecurityFilterProperties getInitParameters()
	{
		return properties;
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
	{
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		List<UploadedFileItem> files = new ArrayList<UploadedFileItem>();
		try {
			SecurityRequestWrapper wrapper;
			try {
				wrapper = check(request, response, files);
			} catch (IAMSecurityException ex) {
				LOGGER.log(Level.INFO, "Request refused: {0} {1}: {2}", new Object[] { request.getMethod(), SecurityUtil.getRequestURI(request), ex.getMessage() });
				request.setAttribute(IAMSecurityException.class.getName(), ex);
				response.sendError(status(ex.getErrorCode()));
				return;
			}
			chain.doFilter(wrapper, res);
		} finally {
			SecurityUtil.CURRENT_REQUEST.remove();
			for (UploadedFileItem item : files) {
				if (item.getUploadedFile() != null) {
					item.getUploadedFile().delete();
				}
			}
		}
	}

	private SecurityRequestWrapper check(HttpServletRequest request, HttpServletResponse response, List<UploadedFileItem> files) throws IOException
	{
		String uri = SecurityUtil.getRequestURI(request);
		URLRule urlRule = properties.getURLRule(uri);
		if (urlRule == null) {
			throw new IAMSecurityException("URL_RULE_NOT_CONFIGURED");
		}
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
			params.put(e.getKey(), new ArrayList<String>(Arrays.asList(e.getValue())));
		}
		if (ServletFileUpload.isMultipartContent(request)) {
			readMultipart(request, params, files);
		}
		String actionParamName = urlRule.getActionParamName();
		String actionParamValue = actionParamName == null || params.get(actionParamName) == null ? null : params.get(actionParamName).get(0);
		ActionRule rule = urlRule.getActionRule(request.getMethod(), actionParamValue);
		if (rule == null) {
			throw new IAMSecurityException(urlRule.getActionRule(request.getMethod(), null) == null && actionParamName == null ? "METHOD_NOT_ALLOWED" : "ACTION_PARAM_VALUE_NOT_MATCHED");
		}
		SecurityRequestWrapper wrapper = new SecurityRequestWrapper(request, rule);
		wrapper.multipartRead = ServletFileUpload.isMultipartContent(request);
		SecurityUtil.CURRENT_REQUEST.set(wrapper);
		properties.provider.authorize(wrapper, response, rule);
		String csrfParam = properties.csrfParam;
		if (rule.csrf) {
			String token = params.get(csrfParam) == null ? null : params.get(csrfParam).get(0);
			if (token == null || !token.equals(SecurityUtil.getCookie(request, properties.csrfCookie))) {
				throw new IAMSecurityException("INVALID_CSRF_TOKEN");
			}
		}
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			String name = e.getKey();
			ParameterRule paramRule = rule.params.get(name);
			if (paramRule == null) {
				// the operation parameter matched its rule already, the CSRF token was checked above
				if (name.equals(actionParamName) || (rule.csrf && name.equals(csrfParam))) {
					wrapper.parameters.put(name, e.getValue().toArray(new String[0]));
					continue;
				}
				throw new IAMSecurityException("EXTRA_PARAM_FOUND", name, null);
			}
			if (e.getValue().size() > paramRule.maxOccurrences) {
				throw new IAMSecurityException("MORE_THAN_MAX_OCCURANCE", name, paramRule);
			}
			List<String> valid = new ArrayList<String>();
			for (String value : e.getValue()) {
				String validated = paramRule.validateParamValue(wrapper, name, value, paramRule);
				if (validated != null) {
					valid.add(validated);
				}
			}
			if (!valid.isEmpty()) {
				wrapper.parameters.put(name, valid.toArray(new String[0]));
			}
		}
		for (UploadedFileItem item : files) {
			UploadFileRule fileRule = rule.files.get(item.getFieldName());
			if (fileRule == null) {
				fileRule = properties.provider.getDynamicFileRule(wrapper, item);
			}
			if (fileRule == null) {
				item.refuse(new IAMSecurityException("UPLOAD_RULE_NOT_CONFIGURED", item.getFieldName(), null));
			} else if (item.getFileSize().longValue() > fileRule.maxSizeKB * 1024) {
				item.refuse(new IAMSecurityException("FILE_SIZE_MORE_THAN_ALLOWED_SIZE", item.getFieldName(), null));
			}
		}
		if (!files.isEmpty()) {
			wrapper.setAttribute("MULTIPART_FORM_REQUEST", new ArrayList<UploadedFileItem>(files));
		}
		String contentType = request.getContentType() == null ? "" : request.getContentType().toLowerCase();
		if (rule.streamMaxLength >= 0 && !contentType.startsWith("multipart/") && !contentType.startsWith("application/x-www-form-urlencoded")) {
			wrapper.streamContent = readBody(request, rule.streamMaxLength);
		}
		return wrapper;
	}

	/** Form fields join the parameters; each file is saved to a temporary file. */
	private static void readMultipart(HttpServletRequest request, Map<String, List<String>> params, List<UploadedFileItem> files)
	{
		String charset = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setHeaderEncoding(charset);
		try {
			for (FileItem item : upload.parseRequest(request)) {
				if (item.isFormField()) {
					List<String> values = params.get(item.getFieldName());
					if (values == null) {
						values = new ArrayList<String>();
						params.put(item.getFieldName(), values);
					}
					values.add(item.getString(charset));
				} else if (item.getName() != null && item.getName().length() > 0) {
					String name = item.getName();
					name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
					File saved = File.createTempFile("upload", ".tmp");
					item.write(saved);
					files.add(new UploadedFileItem(item.getFieldName(), name, saved, saved.length()));
				}
				item.delete();
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Unreadable multipart request: {0}", e.toString());
			throw new IAMSecurityException("INVALID_MULTIPART_REQUEST");
		}
	}

	private static String readBody(HttpServletRequest request, int maxLength) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		Reader in = request.getReader();
		for (int n; (n = in.read(buf)) > 0;) {
			sb.append(buf, 0, n);
			if (sb.length() > maxLength) {
				throw new IAMSecurityException("INPUTSTREAM_SIZE_MORE_THAN_ALLOWED_SIZE");
			}
		}
		return sb.toString();
	}

	private static int status(String errorCode)
	{
		if ("URL_RULE_NOT_CONFIGURED".equals(errorCode)) {
			return HttpServletResponse.SC_NOT_FOUND;
		}
		if ("METHOD_NOT_ALLOWED".equals(errorCode)) {
			return HttpServletResponse.SC_METHOD_NOT_ALLOWED;
		}
		if ("UNAUTHORISED".equals(errorCode) || "INVALID_CSRF_TOKEN".equals(errorCode)) {
			return HttpServletResponse.SC_FORBIDDEN;
		}
		return HttpServletResponse.SC_BAD_REQUEST;
	}
}

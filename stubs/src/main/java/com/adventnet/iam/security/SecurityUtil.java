// Stand-in for the maker's web security filter library (no registry serves it): SecurityUtil, the
// library's helpers for request paths, cookies, safe XML parsing and content-type sniffing.
package com.adventnet.iam.security;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SecurityUtil
{
	/** The request the library's filter is handling on this thread (set by that filter). */
	static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<HttpServletRequest>();

	public static HttpServletRequest getCurrentRequest()
	{
		return CURRENT_REQUEST.get();
	}

	/** The request's path inside its web application, without path parameters (";jsessionid=…"). */
	public static String getRequestURI(HttpServletRequest request)
	{
		String path = getRequestPath(request);
		String context = request.getContextPath();
		if (context != null && context.length() > 0 && path.startsWith(context)) {
			path = path.substring(context.length());
		}
		return path.length() == 0 ? "/" : path;
	}

	/** The request's full path (context path included), without path parameters, "//" made "/". */
	public static String getRequestPath(HttpServletRequest request)
	{
		String uri = request.getRequestURI();
		if (uri == null) {
			return "/";
		}
		int semi = uri.indexOf(';');
		if (semi >= 0) {
			uri = uri.substring(0, semi);
		}
		while (uri.indexOf("//") >= 0) {
			uri = uri.replace("//", "/");
		}
		return uri;
	}

	/** The value of the request's cookie of that name, or null. */
	public static String getCookie(HttpServletRequest request, String name)
	{
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (c.getName().equals(name)) {
					return c.getValue();
				}
			}
		}
		return null;
	}

	/** A namespace-aware parser that refuses DOCTYPEs and external entities. */
	public static DocumentBuilder getDocumentBuilder()
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The content type told by the file's first bytes; "application/octet-stream" when unknown. */
	public static String getMimeTypeUsingTika(File file)
	{
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			String type = URLConnection.guessContentTypeFromStream(in);
			return type == null ? "application/octet-stream" : type;
		} catch (Exception e) {
			return "application/octet-stream";
		}
	}
}

// Stand-in for the maker's web security filter library (no registry serves it): ActionRule, one
// {@code <url>} element of the rules: the methods and operation value it serves, the roles it needs,
// its parameters, files and request body, and any other attribute as a custom attribute.
package com.adventnet.iam.security;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ActionRule
{
	private static final String[] KNOWN = { "path", "method", "operation-param", "operation-value", "roles", "csrf" };

	final String[] methods;
	final String operationValue;
	private final String[] roles;
	final boolean csrf;
	private final Map<String, String> customAttributes = new HashMap<String, String>();
	final Map<String, ParameterRule> params = new LinkedHashMap<String, ParameterRule>();
	final Map<String, UploadFileRule> files = new HashMap<String, UploadFileRule>();
	/** Longest request body (characters) read for getFilteredStreamContent; -1: the body is not read. */
	final int streamMaxLength;

	ActionRule(Element url, SecurityFilterProperties props)
	{
		methods = SecurityFilterProperties.list(url, "method");
		operationValue = SecurityFilterProperties.attr(url, "operation-value");
		roles = SecurityFilterProperties.list(url, "roles");
		csrf = "true".equals(url.getAttribute("csrf"));
		NamedNodeMap attrs = url.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr attribute = (Attr) attrs.item(i);
			if (!java.util.Arrays.asList(KNOWN).contains(attribute.getName())) {
				customAttributes.put(attribute.getName(), attribute.getValue());
			}
		}
		int stream = -1;
		for (Node n = url.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element element = (Element) n;
			if ("param".equals(element.getTagName())) {
				params.put(element.getAttribute("name"), new ParameterRule(element, props));
			} else if ("file".equals(element.getTagName())) {
				files.put(element.getAttribute("name"), new UploadFileRule(element.getAttribute("name"), SecurityFilterProperties.intAttr(element, "max-size", 1024)));
			} else if ("inputstream".equals(element.getTagName())) {
				stream = SecurityFilterProperties.intAttr(element, "max-len", Integer.MAX_VALUE);
			}
		}
		streamMaxLength = stream;
	}

	/** An attribute of the {@code <url>} element other than the library's own, or null. */
	public String getCustomAttribute(String name)
	{
		return customAttributes.get(name);
	}

	/** The roles of which the user needs one (attribute "roles", comma separated), or null. */
	public String[] getRoles()
	{
		return roles;
	}

	boolean allows(String method)
	{
		if (methods == null) {
			return true;
		}
		for (String m : methods) {
			if (m.equalsIgnoreCase(method)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		return "<url method=\"" + (methods == null ? "" : String.join(",", methods)) + "\" operation-value=\"" + operationValue + "\" " + customAttributes + ">";
	}
}

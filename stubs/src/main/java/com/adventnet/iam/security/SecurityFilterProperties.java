// Stand-in for the maker's web security filter library (no registry serves it):
// SecurityFilterProperties, the settings of one SecurityFilter: its URL rules, read from the XML
// rules files the filter's init-param "security-files" names (comma separated, relative to the
// system property server.home), and its security provider (init-param "security-provider").
//
// Rules file:
//   <security csrf-param="…" csrf-cookie="…">
//     <regex name="filename" value="[^\\/:*?&quot;&lt;&gt;|]+"/>
//     <url path="/ImportPdt.do" method="get,post" operation-param="step" operation-value="…"
//          roles="SDAdmin,…" csrf="true" any-other-attribute="…">
//       <param name="…" type="String|int|long|double|boolean|JSONObject|JSONArray" regex="…"
//              min-len="…" max-len="…" max-occurrences="1" allow-empty="true" allow-invalid="true"/>
//       <file name="…" max-size="KB"/>
//       <inputstream max-len="…"/>
//     </url>
//   </security>
// A path ending in "/*" covers every path under it.
package com.adventnet.iam.security;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SecurityFilterProperties
{
	private final Map<String, Pattern> regexes = new HashMap<String, Pattern>();
	private final Map<String, URLRule> urlRules = new LinkedHashMap<String, URLRule>();
	final DefaultSecurityProvider provider;
	String csrfParam;
	String csrfCookie;

	SecurityFilterProperties(FilterConfig config) throws ServletException
	{
		try {
			String providerClass = config.getInitParameter("security-provider");
			provider = providerClass == null ? new DefaultSecurityProvider()
					: (DefaultSecurityProvider) Class.forName(providerClass).getDeclaredConstructor().newInstance();
			String files = config.getInitParameter("security-files");
			List<Element> roots = new ArrayList<Element>();
			if (files != null) {
				String home = System.getProperty("server.home", ".");
				for (String name : files.split(",")) {
					File file = new File(name.trim());
					roots.add(SecurityUtil.getDocumentBuilder().parse(file.isAbsolute() ? file : new File(home, name.trim())).getDocumentElement());
				}
			}
			// the named regexes of all files first, so that a rule may name one of any file
			for (Element root : roots) {
				NodeList list = root.getElementsByTagName("regex");
				for (int i = 0; i < list.getLength(); i++) {
					Element element = (Element) list.item(i);
					regexes.put(element.getAttribute("name"), Pattern.compile(element.getAttribute("value")));
				}
			}
			for (Element root : roots) {
				load(root);
			}
		} catch (Exception e) {
			throw new ServletException("security filter settings: " + e, e);
		}
	}

	private void load(Element root)
	{
		if (attr(root, "csrf-param") != null) {
			csrfParam = attr(root, "csrf-param");
			csrfCookie = attr(root, "csrf-cookie");
		}
		NodeList list = root.getElementsByTagName("url");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			String path = element.getAttribute("path");
			URLRule rule = urlRules.get(path);
			if (rule == null) {
				rule = new URLRule(path, attr(element, "operation-param"));
				urlRules.put(path, rule);
			}
			rule.actionRules.add(new ActionRule(element, this));
		}
	}

	/** The rule of the path (inside the web application), or null when the rules don't name it. */
	public URLRule getURLRule(String uri)
	{
		URLRule rule = urlRules.get(uri);
		if (rule != null) {
			return rule;
		}
		URLRule best = null;
		for (URLRule r : urlRules.values()) {
			if (r.path.endsWith("/*")) {
				String prefix = r.path.substring(0, r.path.length() - 1);
				if (uri.startsWith(prefix) && (best == null || prefix.length() > best.path.length() - 1)) {
					best = r;
				}
			}
		}
		return best;
	}

	/** The named regex of the rules files, or the name itself taken as a pattern. */
	Pattern getRegex(String name)
	{
		Pattern pattern = regexes.get(name);
		return pattern != null ? pattern : Pattern.compile(name);
	}

	static String attr(Element element, String name)
	{
		String value = element.getAttribute(name);
		return value == null || value.length() == 0 ? null : value;
	}

	static int intAttr(Element element, String name, int defaultValue)
	{
		String value = attr(element, name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	static String[] list(Element element, String name)
	{
		String value = attr(element, name);
		if (value == null) {
			return null;
		}
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}
}

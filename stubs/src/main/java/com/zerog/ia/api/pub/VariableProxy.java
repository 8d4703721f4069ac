// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the panel and console proxies share: the installer variables and the host's services. */
abstract class VariableProxy {

	private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");

	private final Map<String, Object> variables;
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	VariableProxy(Map<String, Object> variables) {
		this.variables = variables;
	}

	<T> void addService(Class<T> type, T service) {
		services.put(type, service);
	}

	/** Replaces each $NAME$ in the text by the variable's value; a variable never set gives "". */
	public String substitute(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = VARIABLE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			Object value = variables.get(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/** Sets a variable; the name may be given with or without its $ marks. */
	public void setVariable(String name, Object value) {
		variables.put(bare(name), value);
	}

	public Object getService(Class type) {
		return services.get(type);
	}

	static String bare(String name) {
		String stripped = name.trim();
		if (stripped.startsWith("$")) {
			stripped = stripped.substring(1);
		}
		if (stripped.endsWith("$")) {
			stripped = stripped.substring(0, stripped.length() - 1);
		}
		return stripped;
	}
}

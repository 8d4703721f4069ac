// Stand-in for JDynamiTe, the HTML template engine (no registry serves it), written from what the
// callers use. A template holds variables written {NAME} and dynamic elements (repeated blocks)
// written <!-- BEGIN DYNAMIC : NAME --> ... <!-- END DYNAMIC : NAME -->, which may nest.
// parseDynElem(NAME) renders the block with the current variables and appends it to what the block
// has collected; parse() renders the whole document, each block replaced by what it has collected;
// toString() gives that result. A variable never set is rendered empty (the purchase order templates
// hide their parts with variables that only some callers set).
package cb.jdynamite;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JDynamiTe {

	private static final Pattern MARK = Pattern.compile("<!--\\s*(BEGIN|END)\\s+DYNAMIC\\s*:\\s*([\\w.-]+)\\s*-->");
	private static final Pattern VARIABLE = Pattern.compile("\\{([\\w.-]+)\\}");

	/** A piece of template: plain text (name == null) or a dynamic element with its own pieces. */
	private static final class Part {
		final String text;
		final String name;
		final List<Part> parts;

		Part(String text) {
			this.text = text;
			this.name = null;
			this.parts = null;
		}

		Part(String name, List<Part> parts) {
			this.text = null;
			this.name = name;
			this.parts = parts;
		}
	}

	private final Map<String, String> variables = new HashMap<String, String>();
	private final Map<String, List<Part>> elements = new HashMap<String, List<Part>>();
	private final Map<String, StringBuilder> collected = new HashMap<String, StringBuilder>();
	private List<Part> document = new ArrayList<Part>();
	private String result = "";

	public void setInput(String fileName) throws IOException {
		String template = new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
		elements.clear();
		collected.clear();
		Matcher mark = MARK.matcher(template);
		List<List<Part>> stack = new ArrayList<List<Part>>();
		List<String> names = new ArrayList<String>();
		List<Part> current = new ArrayList<Part>();
		int pos = 0;
		while (mark.find()) {
			if (mark.start() > pos) {
				current.add(new Part(template.substring(pos, mark.start())));
			}
			pos = mark.end();
			if ("BEGIN".equals(mark.group(1))) {
				stack.add(current);
				names.add(mark.group(2));
				current = new ArrayList<Part>();
			} else if (!names.isEmpty() && names.get(names.size() - 1).equals(mark.group(2))) {
				String name = names.remove(names.size() - 1);
				elements.put(name, current);
				List<Part> parent = stack.remove(stack.size() - 1);
				parent.add(new Part(name, current));
				current = parent;
			} else {
				throw new IOException("Unmatched END DYNAMIC : " + mark.group(2) + " in " + fileName);
			}
		}
		if (!names.isEmpty()) {
			throw new IOException("Missing END DYNAMIC : " + names.get(names.size() - 1) + " in " + fileName);
		}
		if (pos < template.length()) {
			current.add(new Part(template.substring(pos)));
		}
		document = current;
	}

	public void setVariable(String name, String value) {
		variables.put(name, value);
	}

	public String getVariable(String name) {
		return variables.get(name);
	}

	public void parseDynElem(String name) {
		List<Part> parts = elements.get(name);
		if (parts == null) {
			return;
		}
		StringBuilder sb = collected.get(name);
		if (sb == null) {
			sb = new StringBuilder();
			collected.put(name, sb);
		}
		render(parts, sb);
	}

	public void parse() {
		StringBuilder sb = new StringBuilder();
		render(document, sb);
		result = sb.toString();
	}

	@Override
	public String toString() {
		return result;
	}

	private void render(List<Part> parts, StringBuilder out) {
		for (Part part : parts) {
			if (part.name != null) {
				StringBuilder done = collected.get(part.name);
				if (done != null) {
					out.append(done);
				}
				continue;
			}
			Matcher variable = VARIABLE.matcher(part.text);
			int pos = 0;
			while (variable.find()) {
				String value = variables.get(variable.group(1));
				out.append(part.text, pos, variable.start()).append(value == null ? "" : value);
				pos = variable.end();
			}
			out.append(part.text, pos, part.text.length());
		}
	}
}

package com.calvodex.servicedesk.v3api.utils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inline images of descriptions (stored under inlineimages/ of the server folder and shown
 * through "/inlineimages/..." URLs).
 */
public class InlineImageUtil
{
	/** The server folder (system property server.home, default the working folder). */
	public static final String SYS_ROOT_DIR = new File(System.getProperty("server.home", ".")).getAbsolutePath();

	private static final Pattern INLINE_SRC = Pattern.compile("(src\\s*=\\s*[\"'])([^\"']*/inlineimages/[^\"'?]*)(\\?[^\"']*)?([\"'])", Pattern.CASE_INSENSITIVE);

	private static InlineImageUtil instance;

	public static synchronized InlineImageUtil getInstance()
	{
		if (instance == null) {
			instance = new InlineImageUtil();
		}
		return instance;
	}

	/**
	 * Tags every inline image of the description with the record it belongs to (module and id),
	 * so the image can be served to viewers of that record who have no session (mail recipients,
	 * the portal): "/inlineimages/x.png" becomes "/inlineimages/x.png?module=change&entity_id=5".
	 */
	public String appendImageToken(String description, String module, Long entityId)
	{
		if (description == null || entityId == null) {
			return description;
		}
		Matcher matcher = INLINE_SRC.matcher(description);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			String query = "module=" + module + "&entity_id=" + entityId;
			String existing = matcher.group(3);
			String src = matcher.group(2) + (existing == null ? "?" + query : (existing.contains("entity_id=") ? existing : existing + "&" + query));
			matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group(1) + src + matcher.group(4)));
		}
		matcher.appendTail(out);
		return out.toString();
	}
}

// Stand-in for the maker's web client framework (no registry serves it): TemplateAPI, named HTML
// templates (<server.home>/conf/templates/<name>.html) with "${KEY}" filled from the values given;
// an unknown template gives "".
package com.adventnet.client.tpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateAPI
{
	private static final Map<String, String> TEMPLATES = new ConcurrentHashMap<String, String>();

	public static String givehtml(String templateName, Object options, Object[][] values) throws Exception
	{
		String html = TEMPLATES.get(templateName);
		if(html == null)
		{
			File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "templates" + File.separator + templateName + ".html");
			html = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
			TEMPLATES.put(templateName, html);
		}
		if(values != null)
		{
			for(Object[] kv : values)
			{
				html = html.replace("${" + kv[0] + "}", kv[1] == null ? "" : kv[1].toString());
			}
		}
		return html;
	}
}

// Stand-in for the maker's web client framework (no registry serves it): ThemesAPI, the folder of
// the web application's theme (images, styles) and the paths in it.
package com.adventnet.client.themes.web;

import javax.servlet.http.HttpServletRequest;

public class ThemesAPI
{
	private static final String DEFAULT_THEME_DIR = "/themes/default";

	/** The theme folder: the session attribute "themeDir" when a page has set it, else /themes/default. */
	public static String getThemeDir(HttpServletRequest request)
	{
		Object dir = request == null || request.getSession(false) == null ? null : request.getSession(false).getAttribute("themeDir");
		return dir != null ? dir.toString() : DEFAULT_THEME_DIR;
	}

	/** A path of the page: "${themeDir}" becomes the theme folder, and a path from the root gets the context path. */
	public static String handlePath(String path, HttpServletRequest request, String themeDir)
	{
		if(path == null)
		{
			return null;
		}
		String resolved = path.replace("${themeDir}", themeDir != null ? themeDir : getThemeDir(request));
		if(resolved.startsWith("/") && request != null && request.getContextPath().length() > 0 && !resolved.startsWith(request.getContextPath() + "/"))
		{
			resolved = request.getContextPath() + resolved;
		}
		return resolved;
	}
}

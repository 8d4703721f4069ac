package com.calvodex.servicedesk.setup.util;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The look of the pages: the default theme (custom/style/default_theme.properties under the
 * server's root) and the customized one the administrator saved (custom/style/user_styles.properties
 * with its generated user_styles.css). Pages pass getCssType() to their script as CSS_TYPE:
 * "Default", or the path of the customized style sheet.
 */
public class CSSUtil {

	private static CSSUtil cssUtil = null;

	/** Data read once and kept until cleared: theme properties by file name, personalized values by key. */
	protected final Map<String, Object> savedData = new ConcurrentHashMap<String, Object>();

	protected CSSUtil() {
	}

	public static synchronized CSSUtil getInstance() {
		if (cssUtil == null) {
			cssUtil = new CSSUtil();
		}
		return cssUtil;
	}

	public String getCssType() throws Exception {
		return getCssType(false);
	}

	/**
	 * On a details page "Custom" or "Default"; otherwise the web path of the customized style
	 * sheet, or "Default" while none was saved.
	 */
	public String getCssType(boolean isDetailsPage) throws Exception {
		boolean custom = new File(getUserCSSName()).exists();
		if (isDetailsPage) {
			return custom ? "Custom" : "Default";
		}
		return custom ? "/custom/style/" + new File(getUserCSSName()).getName() : "Default";
	}

	/** The font family of the theme in force (FONT_FAMILY), "Arial" when none is set. */
	public String getFontFamily() {
		String font = getThemeProperties(false).getProperty("FONT_FAMILY");
		if (font == null || font.trim().length() == 0) {
			font = getThemeProperties(true).getProperty("FONT_FAMILY");
		}
		return font == null || font.trim().length() == 0 ? "Arial" : font.trim();
	}

	/** Forgets what was kept for a personalization key (e.g. organize_tab, browser_title) and the theme files read. */
	public void clearSavedData(String key) {
		if (key != null) {
			savedData.remove(key);
		}
		savedData.keySet().removeIf(k -> k.startsWith("file:"));
	}

	/**
	 * Saves the theme the administrator chose: each key of the default theme given as a request
	 * parameter is stored in the customized properties, from which the style sheet is written.
	 */
	public void applyCustomizedCssSettings(HttpServletRequest request) throws Exception {
		Properties defaults = getThemeProperties(true);
		Properties custom = new Properties();
		custom.putAll(getThemeProperties(false));
		for (String key : defaults.stringPropertyNames()) {
			String value = request == null ? null : request.getParameter(key);
			if (value != null && value.trim().length() > 0) {
				custom.setProperty(key, value.trim());
			} else if (!custom.containsKey(key)) {
				custom.setProperty(key, defaults.getProperty(key));
			}
		}
		File propFile = new File(getPropFileName(false));
		propFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(propFile)) {
			custom.store(out, "customized theme");
		}
		try (PrintWriter css = new PrintWriter(getUserCSSName(), "UTF-8")) {
			css.println(":root {");
			for (String key : new TreeSet<String>(custom.stringPropertyNames())) {
				css.println("  --" + key.toLowerCase().replace('_', '-') + ": " + custom.getProperty(key) + ";");
			}
			css.println("}");
		}
		clearSavedData(null);
	}

	/** Goes back to the default theme: the customized properties and style sheet are removed. */
	public void applyDefaultCssSettings(HttpServletRequest request) throws Exception {
		new File(getUserFileName()).delete();
		new File(getUserCSSName()).delete();
		clearSavedData(null);
	}

	protected String getStyleDir() {
		String sep = File.separator;
		return SDDataManager.getInstance().getRootDir() + sep + "custom" + sep + "style" + sep;
	}

	protected String getPropFileName(boolean fromDefaultFile) {
		return fromDefaultFile ? getStyleDir() + "default_theme.properties" : getUserFileName();
	}

	protected String getUserFileName() {
		return getStyleDir() + "user_styles.properties";
	}

	protected String getUserCSSName() {
		return getStyleDir() + "user_styles.css";
	}

	/** The properties of the default or the customized theme file (empty when the file is missing). */
	protected Properties getThemeProperties(boolean fromDefaultFile) {
		String fileName = getPropFileName(fromDefaultFile);
		Properties props = (Properties) savedData.get("file:" + fileName);
		if (props == null) {
			props = new Properties();
			File file = new File(fileName);
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					props.load(in);
				} catch (Exception e) {
					return props;
				}
			}
			savedData.put("file:" + fileName, props);
		}
		return props;
	}
}

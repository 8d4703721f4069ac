package com.calvodex.servicedesk.i18n;

import com.adventnet.servicedesk.utils.I18NUtil;

/**
 * The forms the product's text resources are written in for the pages: PLAIN_JS, the script
 * files of the keys the scripts use (scripts/i18n, as I18NUtil writes them).
 */
public enum I18NResource {

	PLAIN_JS;

	/** Writes the resource's script files from the current text resources. */
	public void createI18NJsFiles() {
		I18NUtil.getInstance().createI18NJsFiles();
	}
}

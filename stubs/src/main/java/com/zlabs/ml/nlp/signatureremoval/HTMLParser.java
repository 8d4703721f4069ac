// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.nlp.signatureremoval;

import org.jsoup.Jsoup;

public class HTMLParser {

	private HTMLParser() {
	}

	/** The text of an HTML fragment, tags removed and white space collapsed. */
	public static String parseHTML(String html) {
		return html == null ? "" : Jsoup.parse(html).text();
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.textanalysis.sentencedetection;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import com.zlabs.ml.util.MLException;

/** Splits a text into sentences at ., ! or ? followed by a space, and at line breaks. */
public class SentenceDetectorQuery {

	private static final Pattern BOUNDARY = Pattern.compile("(?<=[.!?\u3002\uFF01\uFF1F])\\s+|\\s*[\\r\\n]+\\s*");

	private final String text;

	public SentenceDetectorQuery(String text) {
		this.text = text;
	}

	public QueryResult getQueryResult() throws MLException {
		if (text == null) {
			throw new MLException("No text to split");
		}
		StringBuilder sb = new StringBuilder();
		for (String s : BOUNDARY.split(text.trim())) {
			if (s.trim().length() > 0) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(s.trim());
			}
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(text, sb.toString());
		return new QueryResult(map);
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.textanalysis.sentencedetection;

import java.util.LinkedHashMap;

public class QueryResult {

	private final LinkedHashMap<String, String> resultMap;

	QueryResult(LinkedHashMap<String, String> resultMap) {
		this.resultMap = resultMap;
	}

	/** The text given, to its sentences joined by newlines. */
	public LinkedHashMap<String, String> getResultMap() {
		return resultMap;
	}
}

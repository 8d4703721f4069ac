// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.naivebayes;

import java.util.LinkedHashMap;

public class QueryResult {

	private final LinkedHashMap<String, NBResult> predictionMap;

	QueryResult(LinkedHashMap<String, NBResult> predictionMap) {
		this.predictionMap = predictionMap;
	}

	/** Keyed by the query string. */
	public LinkedHashMap<String, NBResult> getPredictionMap() {
		return predictionMap;
	}
}

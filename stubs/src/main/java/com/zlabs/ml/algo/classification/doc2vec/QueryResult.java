// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.doc2vec;

import java.util.LinkedHashMap;
import java.util.Map;

public class QueryResult {

	private final LinkedHashMap<String, String> predictionMap;
	private final LinkedHashMap<String, Map<String, Double>> detailedResultMap;

	QueryResult(LinkedHashMap<String, String> predictionMap, LinkedHashMap<String, Map<String, Double>> detailedResultMap) {
		this.predictionMap = predictionMap;
		this.detailedResultMap = detailedResultMap;
	}

	/** Record id to the predicted value of the output column. */
	public LinkedHashMap<String, String> getPredictionMap() {
		return predictionMap;
	}

	/** Record id to each value's similarity (cosine, -1 to 1), best first. */
	public LinkedHashMap<String, Map<String, Double>> getDetailedResultMap() {
		return detailedResultMap;
	}
}

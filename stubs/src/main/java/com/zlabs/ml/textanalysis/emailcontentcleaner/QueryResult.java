// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.textanalysis.emailcontentcleaner;

import java.util.Map;

import com.zlabs.ml.api.datapoint.DataPoint;

public class QueryResult {

	private final Map<Integer, DataPoint> dataMap;
	private final Map<Integer, ECCResult> resultMap;

	QueryResult(Map<Integer, DataPoint> dataMap, Map<Integer, ECCResult> resultMap) {
		this.dataMap = dataMap;
		this.resultMap = resultMap;
	}

	/** The inputs, numbered from 1. */
	public Map<Integer, DataPoint> getDataMap() {
		return dataMap;
	}

	/** The cleaned inputs, under the same numbers. */
	public Map<Integer, ECCResult> getResultMap() {
		return resultMap;
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api.query;

public class QueryParameters {

	private final String modelId;
	private String queryString;
	private boolean calculateProbabilities;

	public QueryParameters(String modelId) {
		this.modelId = modelId;
	}

	public QueryParameters setQueryString(String queryString) {
		this.queryString = queryString;
		return this;
	}

	public QueryParameters enableCalculateProbabilities(boolean calculate) {
		this.calculateProbabilities = calculate;
		return this;
	}

	public String getModelId() {
		return modelId;
	}

	public String getQueryString() {
		return queryString;
	}

	public boolean isCalculateProbabilities() {
		return calculateProbabilities;
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api.train;

public class ModelDetails {

	private final String modelId;
	private final double accuracy;

	public ModelDetails(String modelId, Algorithm algorithm, double accuracy) {
		this.modelId = modelId;
		this.accuracy = accuracy;
	}

	public String getModelID() {
		return modelId;
	}

	/** Share (0 to 100) of the training records the model classifies right; -1 when not tested. */
	public double getAccuracy() {
		return accuracy;
	}
}

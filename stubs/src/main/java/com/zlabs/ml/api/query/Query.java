// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api.query;

import com.zlabs.ml.api.train.ModelDetails;
import com.zlabs.ml.util.MLException;

/** A query on a model (or a text method); the result's class depends on the algorithm. */
public abstract class Query {

	private final ModelDetails modelDetails;

	protected Query(ModelDetails modelDetails) {
		this.modelDetails = modelDetails;
	}

	public ModelDetails getModelDetails() {
		return modelDetails;
	}

	public abstract Object getQueryResult() throws MLException;
}

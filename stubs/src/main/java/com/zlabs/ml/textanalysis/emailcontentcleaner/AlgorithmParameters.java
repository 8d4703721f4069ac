// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.textanalysis.emailcontentcleaner;

import java.util.Collections;
import java.util.Set;

import com.zlabs.ml.api.datapoint.DataPoint;
import com.zlabs.ml.util.Utils;

public class AlgorithmParameters {

	private DataPoint input;
	private Set<Utils.Stage> stages = Collections.emptySet();

	public AlgorithmParameters setInput(DataPoint input) {
		this.input = input;
		return this;
	}

	public AlgorithmParameters setStages(Set<Utils.Stage> stages) {
		this.stages = stages;
		return this;
	}

	DataPoint getInput() {
		return input;
	}

	Set<Utils.Stage> getStages() {
		return stages;
	}
}

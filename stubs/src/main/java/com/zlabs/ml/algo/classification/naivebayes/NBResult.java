// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.naivebayes;

import java.util.Map;

/** The class a text was given, the keyword rule's class (null when the rule cannot tell), and the
 * posterior of each class in percent. */
public class NBResult {

	private final Double label;
	private final Double rulePrediction;
	private final Map<Double, Double> probabilityMap;

	NBResult(Double label, Double rulePrediction, Map<Double, Double> probabilityMap) {
		this.label = label;
		this.rulePrediction = rulePrediction;
		this.probabilityMap = probabilityMap;
	}

	public Double getLabel() {
		return label;
	}

	public Double getRulePrediction() {
		return rulePrediction;
	}

	public Map<Double, Double> getProbabilityMap() {
		return probabilityMap;
	}

	@Override
	public String toString() {
		return "{label=" + label + ", rule=" + rulePrediction + ", probabilities=" + probabilityMap + "}";
	}
}

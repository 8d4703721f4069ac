// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.naivebayes;

public class AlgorithmParameters {

	private int minTokenLength = 1;
	private boolean testModel = true;
	private String stopwordPath;

	public AlgorithmParameters setMinTokenLength(int minTokenLength) {
		this.minTokenLength = minTokenLength;
		return this;
	}

	public AlgorithmParameters setTestModel(boolean testModel) {
		this.testModel = testModel;
		return this;
	}

	public AlgorithmParameters setStopwordPath(String stopwordPath) {
		this.stopwordPath = stopwordPath;
		return this;
	}

	int getMinTokenLength() {
		return minTokenLength;
	}

	boolean isTestModel() {
		return testModel;
	}

	String getStopwordPath() {
		return stopwordPath;
	}
}

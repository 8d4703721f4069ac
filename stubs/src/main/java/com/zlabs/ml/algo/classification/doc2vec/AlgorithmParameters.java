// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.doc2vec;

public class AlgorithmParameters {

	private int dimension = 256;
	private boolean cleanData = true;
	private boolean testModel = true;
	private String outputCol;

	public AlgorithmParameters setDimension(int dimension) {
		this.dimension = dimension;
		return this;
	}

	public AlgorithmParameters setCleanData(boolean cleanData) {
		this.cleanData = cleanData;
		return this;
	}

	public AlgorithmParameters setTestModel(boolean testModel) {
		this.testModel = testModel;
		return this;
	}

	public AlgorithmParameters setOutputCol(String outputCol) {
		this.outputCol = outputCol;
		return this;
	}

	int getDimension() {
		return dimension;
	}

	boolean isCleanData() {
		return cleanData;
	}

	boolean isTestModel() {
		return testModel;
	}

	String getOutputCol() {
		return outputCol;
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.textanalysis.emailcontentcleaner;

public class ECCResult {

	private final String cleanedData;

	ECCResult(String cleanedData) {
		this.cleanedData = cleanedData;
	}

	public String getCleanedData() {
		return cleanedData;
	}
}

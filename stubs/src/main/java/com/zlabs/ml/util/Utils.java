// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.util;

public class Utils {

	/** Stages of the e-mail content cleaner. */
	public enum Stage {
		SIGNATURE_REMOVAL
	}

	private Utils() {
	}

	/** Drops the models held in memory, so the next query reads them again from disk. */
	public static void reInit() {
		ModelStore.clearCache();
	}
}

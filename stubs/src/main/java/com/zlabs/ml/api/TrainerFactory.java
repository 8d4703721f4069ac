// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api;

import com.zlabs.ml.api.train.Trainer;
import com.zlabs.ml.api.train.TrainerParameters;

public class TrainerFactory {

	private TrainerFactory() {
	}

	public static Trainer getTrainer(TrainerParameters parameters, com.zlabs.ml.algo.classification.naivebayes.AlgorithmParameters algorithmParameters) {
		return new Trainer(parameters, algorithmParameters);
	}

	public static Trainer getTrainer(TrainerParameters parameters, com.zlabs.ml.algo.classification.doc2vec.AlgorithmParameters algorithmParameters) {
		return new Trainer(parameters, algorithmParameters);
	}
}

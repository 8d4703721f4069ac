// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api.train;

import org.json.JSONObject;

import com.zlabs.ml.algo.classification.doc2vec.Doc2VecClassifier;
import com.zlabs.ml.algo.classification.naivebayes.NaiveBayesClassifier;
import com.zlabs.ml.api.data.DataProcessor;
import com.zlabs.ml.util.MLException;
import com.zlabs.ml.util.ModelStore;

/** Trains a new model, or adds data to an existing one, and saves it. */
public class Trainer {

	private final DataProcessor data;
	private final Object algorithmParameters;
	private ModelDetails details;

	public Trainer(TrainerParameters parameters, Object algorithmParameters) {
		this.data = parameters.getDataProcessor();
		this.algorithmParameters = algorithmParameters;
	}

	public void train() throws MLException {
		Algorithm algorithm = data.getAlgorithm();
		JSONObject model;
		if (algorithm == Algorithm.NAIVE_BAYES_CLASSIFICATION) {
			model = NaiveBayesClassifier.train(data, (com.zlabs.ml.algo.classification.naivebayes.AlgorithmParameters) algorithmParameters);
		} else if (algorithm == Algorithm.DOC2VEC_CLASSIFIER) {
			model = Doc2VecClassifier.train(data, (com.zlabs.ml.algo.classification.doc2vec.AlgorithmParameters) algorithmParameters);
		} else {
			throw new MLException("Algorithm " + algorithm + " is not trained");
		}
		String modelId = ModelStore.newModelId();
		ModelStore.save(modelId, model);
		details = new ModelDetails(modelId, algorithm, model.optDouble("accuracy", -1));
	}

	/** Adds the data to the model named by the update builder; the model keeps its id. */
	public void update() throws MLException {
		String modelId = data.getModelId();
		JSONObject model = new JSONObject(ModelStore.load(modelId).toString());
		Algorithm algorithm = Algorithm.valueOf(model.getString("algorithm"));
		if (algorithm == Algorithm.DOC2VEC_CLASSIFIER) {
			Doc2VecClassifier.update(model, data, (com.zlabs.ml.algo.classification.doc2vec.AlgorithmParameters) algorithmParameters);
		} else if (algorithm == Algorithm.NAIVE_BAYES_CLASSIFICATION) {
			NaiveBayesClassifier.update(model, data);
		} else {
			throw new MLException("Algorithm " + algorithm + " is not trained");
		}
		ModelStore.save(modelId, model);
		details = new ModelDetails(modelId, algorithm, model.optDouble("accuracy", -1));
	}

	public ModelDetails getModelDetails() {
		return details;
	}
}

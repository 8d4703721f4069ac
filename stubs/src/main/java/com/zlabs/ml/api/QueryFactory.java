// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api;

import org.json.JSONObject;

import com.zlabs.ml.algo.classification.doc2vec.Doc2VecClassifier;
import com.zlabs.ml.algo.classification.naivebayes.NaiveBayesClassifier;
import com.zlabs.ml.api.query.Query;
import com.zlabs.ml.api.query.QueryParameters;
import com.zlabs.ml.api.train.Algorithm;
import com.zlabs.ml.api.train.ModelDetails;
import com.zlabs.ml.textanalysis.emailcontentcleaner.AlgorithmParameters;
import com.zlabs.ml.textanalysis.emailcontentcleaner.EmailContentCleaner;
import com.zlabs.ml.util.MLException;
import com.zlabs.ml.util.ModelStore;

public class QueryFactory {

	private QueryFactory() {
	}

	/** A query on a trained model, which is read (or taken from memory) now. */
	public static Query getQuery(final QueryParameters parameters) throws MLException {
		final JSONObject model = ModelStore.load(parameters.getModelId());
		final Algorithm algorithm = Algorithm.valueOf(model.getString("algorithm"));
		ModelDetails details = new ModelDetails(parameters.getModelId(), algorithm, model.optDouble("accuracy", -1));
		return new Query(details) {
			public Object getQueryResult() throws MLException {
				if (algorithm == Algorithm.NAIVE_BAYES_CLASSIFICATION) {
					return NaiveBayesClassifier.query(model, parameters.getQueryString(), parameters.isCalculateProbabilities());
				}
				return Doc2VecClassifier.query(model, parameters.getQueryString());
			}
		};
	}

	/** A query on a text method that needs no model, such as the e-mail content cleaner. */
	public static Query getQuery(Algorithm algorithm, final AlgorithmParameters parameters) throws MLException {
		if (algorithm != Algorithm.EMAIL_CONTENT_CLEANER) {
			throw new MLException("Algorithm " + algorithm + " needs a model id");
		}
		return new Query(new ModelDetails(null, algorithm, -1)) {
			public Object getQueryResult() {
				return EmailContentCleaner.clean(parameters);
			}
		};
	}
}

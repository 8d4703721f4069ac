// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api.data;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.zlabs.ml.api.train.Algorithm;
import com.zlabs.ml.util.MLException;

/** Where the training data is and how to read it; built for a new model or for an update of one. */
public class DataProcessor {

	private final Algorithm algorithm;
	private final String modelId;
	private final String dataPath;
	private final String delimiter;

	private DataProcessor(Algorithm algorithm, String modelId, String dataPath, String delimiter) throws MLException {
		if (dataPath == null || !new File(dataPath).isFile()) {
			throw new MLException("Training data not found: " + dataPath);
		}
		this.algorithm = algorithm;
		this.modelId = modelId;
		this.dataPath = dataPath;
		this.delimiter = delimiter;
	}

	/** The algorithm of a new model, or null for an update (the model knows its own). */
	public Algorithm getAlgorithm() {
		return algorithm;
	}

	/** The model to update, or null for a new model. */
	public String getModelId() {
		return modelId;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public List<String> readLines() throws MLException {
		try {
			return Files.readAllLines(new File(dataPath).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MLException("Cannot read " + dataPath, e);
		}
	}

	public String readAll() throws MLException {
		return String.join("\n", readLines());
	}

	public static class TrainerBuilder {

		private final Algorithm algorithm;
		private String dataPath;
		private String delimiter = ",";

		public TrainerBuilder(Algorithm algorithm) {
			this.algorithm = algorithm;
		}

		public TrainerBuilder setDelimiter(String delimiter) {
			this.delimiter = delimiter;
			return this;
		}

		public TrainerBuilder setDataPath(String dataPath) {
			this.dataPath = dataPath;
			return this;
		}

		public DataProcessor build() throws MLException {
			return new DataProcessor(algorithm, null, dataPath, delimiter);
		}
	}

	public static class UpdateBuilder {

		private final String modelId;
		private String dataPath;

		public UpdateBuilder(String modelId) {
			this.modelId = modelId;
		}

		public UpdateBuilder setDataPath(String dataPath) {
			this.dataPath = dataPath;
			return this;
		}

		public DataProcessor build() throws MLException {
			return new DataProcessor(null, modelId, dataPath, ",");
		}
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/** Keeps trained models as JSON files in ${mlservice.dir}/output/<model id>/, with a cache in memory. */
public final class ModelStore {

	private static final Map<String, JSONObject> CACHE = new ConcurrentHashMap<String, JSONObject>();

	private ModelStore() {
	}

	public static String newModelId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static void save(String modelId, JSONObject model) throws MLException {
		File file = file(modelId);
		file.getParentFile().mkdirs();
		try {
			File temporary = new File(file.getPath() + ".tmp");
			Files.write(temporary.toPath(), model.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(temporary.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new MLException("Cannot save model " + modelId, e);
		}
		CACHE.put(modelId, model);
	}

	public static JSONObject load(String modelId) throws MLException {
		if (modelId == null || !modelId.matches("[A-Za-z0-9_-]+")) {
			throw new MLException("Invalid model id " + modelId);
		}
		JSONObject model = CACHE.get(modelId);
		if (model != null) {
			return model;
		}
		File file = file(modelId);
		if (!file.isFile()) {
			throw new MLException("No model " + modelId);
		}
		try {
			model = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException e) {
			throw new MLException("Cannot read model " + modelId, e);
		}
		CACHE.put(modelId, model);
		return model;
	}

	static void clearCache() {
		CACHE.clear();
	}

	private static File file(String modelId) {
		return new File(new File(new File(System.getProperty("mlservice.dir", "."), "output"), modelId), "model.json");
	}
}

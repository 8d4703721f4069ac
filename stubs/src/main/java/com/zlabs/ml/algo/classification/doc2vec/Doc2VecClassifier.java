// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.doc2vec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zlabs.ml.api.data.DataProcessor;
import com.zlabs.ml.util.MLException;
import com.zlabs.ml.util.TextUtil;

/**
 * Document-vector classifier: each record's text (subject, description, content; else every other
 * text field) becomes a hashed term vector of the given dimension, and each value of the output
 * column keeps the sum of its records' vectors. A query takes the value whose centroid is nearest by
 * cosine. Records are JSON objects, one a line or in one JSON array.
 */
public final class Doc2VecClassifier {

	private static final String[] TEXT_FIELDS = { "subject", "description", "content" };

	private Doc2VecClassifier() {
	}

	public static JSONObject train(DataProcessor data, AlgorithmParameters params) throws MLException {
		JSONObject model = new JSONObject();
		model.put("algorithm", "DOC2VEC_CLASSIFIER");
		model.put("dimension", params.getDimension());
		model.put("outputCol", params.getOutputCol() == null ? "category" : params.getOutputCol());
		model.put("cleanData", params.isCleanData());
		model.put("labels", new JSONObject());
		List<JSONObject> records = records(data);
		if (add(model, records) == 0) {
			throw new MLException("No training records with a value for " + model.getString("outputCol"));
		}
		if (params.isTestModel()) {
			model.put("accuracy", accuracy(model, records));
		}
		return model;
	}

	public static void update(JSONObject model, DataProcessor data, AlgorithmParameters params) throws MLException {
		if (params != null && params.getOutputCol() != null && !params.getOutputCol().equals(model.getString("outputCol"))) {
			throw new MLException("Model predicts " + model.getString("outputCol") + ", not " + params.getOutputCol());
		}
		List<JSONObject> records = records(data);
		add(model, records);
		model.remove("accuracy");
		if (params != null && params.isTestModel()) {
			model.put("accuracy", accuracy(model, records));
		}
	}

	public static QueryResult query(JSONObject model, String queryString) throws MLException {
		LinkedHashMap<String, String> prediction = new LinkedHashMap<String, String>();
		LinkedHashMap<String, Map<String, Double>> detailed = new LinkedHashMap<String, Map<String, Double>>();
		List<JSONObject> records = new ArrayList<JSONObject>();
		String query = queryString == null ? "" : queryString.trim();
		try {
			if (query.startsWith("[")) {
				JSONArray array = new JSONArray(query);
				for (int i = 0; i < array.length(); i++) {
					records.add(array.getJSONObject(i));
				}
			} else if (query.startsWith("{")) {
				records.add(new JSONObject(query));
			} else {
				records.add(new JSONObject().put("content", query));
			}
		} catch (RuntimeException e) {
			throw new MLException("Query is not valid JSON", e);
		}
		int recordNumber = 1;
		for (JSONObject record : records) {
			String id = record.has("id") ? record.get("id").toString() : String.valueOf(recordNumber);
			recordNumber++;
			Map<String, Double> scores = scores(model, text(model, record));
			detailed.put(id, scores);
			if (!scores.isEmpty()) {
				prediction.put(id, scores.keySet().iterator().next());
			}
		}
		return new QueryResult(prediction, detailed);
	}

	private static List<JSONObject> records(DataProcessor data) throws MLException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String all = data.readAll().trim();
		try {
			if (all.startsWith("[")) {
				JSONArray array = new JSONArray(all);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getJSONObject(i));
				}
			} else {
				for (String line : all.split("\n")) {
					if (line.trim().startsWith("{")) {
						list.add(new JSONObject(line.trim()));
					}
				}
			}
		} catch (RuntimeException e) {
			throw new MLException("Training data is not JSON records", e);
		}
		return list;
	}

	private static int add(JSONObject model, List<JSONObject> records) {
		String column = model.getString("outputCol");
		int dimension = model.getInt("dimension");
		JSONObject labels = model.getJSONObject("labels");
		int added = 0;
		for (JSONObject record : records) {
			String label = record.optString(column, "").trim();
			if (label.length() == 0) {
				continue;
			}
			float[] v = TextUtil.hashedVector(TextUtil.tokens(text(model, record), 2, null), dimension);
			JSONObject entry = labels.optJSONObject(label);
			if (entry == null) {
				entry = new JSONObject().put("count", 0).put("sum", new JSONArray(new float[dimension]));
				labels.put(label, entry);
			}
			JSONArray sum = entry.getJSONArray("sum");
			for (int i = 0; i < dimension; i++) {
				sum.put(i, sum.getDouble(i) + v[i]);
			}
			entry.put("count", entry.getInt("count") + 1);
			added++;
		}
		return added;
	}

	/** Values of the output column ordered by cosine similarity of their centroid, best first. */
	private static Map<String, Double> scores(JSONObject model, String text) {
		int dimension = model.getInt("dimension");
		float[] v = TextUtil.hashedVector(TextUtil.tokens(text, 2, null), dimension);
		JSONObject labels = model.getJSONObject("labels");
		List<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>();
		for (String label : labels.keySet()) {
			JSONArray sum = labels.getJSONObject(label).getJSONArray("sum");
			double dot = 0;
			double norm = 0;
			for (int i = 0; i < dimension; i++) {
				double s = sum.getDouble(i);
				dot += s * v[i];
				norm += s * s;
			}
			list.add(new java.util.AbstractMap.SimpleEntry<String, Double>(label, norm == 0 ? 0 : dot / Math.sqrt(norm)));
		}
		Collections.sort(list, (a, b) -> Double.compare(b.getValue(), a.getValue()));
		Map<String, Double> ordered = new LinkedHashMap<String, Double>();
		for (Map.Entry<String, Double> e : list) {
			ordered.put(e.getKey(), e.getValue());
		}
		return ordered;
	}

	private static double accuracy(JSONObject model, List<JSONObject> records) {
		String column = model.getString("outputCol");
		int right = 0;
		int all = 0;
		for (JSONObject record : records) {
			String label = record.optString(column, "").trim();
			if (label.length() == 0) {
				continue;
			}
			all++;
			Map<String, Double> s = scores(model, text(model, record));
			if (!s.isEmpty() && label.equals(s.keySet().iterator().next())) {
				right++;
			}
		}
		return all == 0 ? -1 : 100.0 * right / all;
	}

	private static String text(JSONObject model, JSONObject record) {
		StringBuilder sb = new StringBuilder();
		for (String field : TEXT_FIELDS) {
			if (record.has(field)) {
				sb.append(record.optString(field)).append(' ');
			}
		}
		if (sb.length() == 0) {
			String column = model.getString("outputCol");
			for (String key : record.keySet()) {
				if (!key.equals(column) && !key.equals("id") && record.get(key) instanceof String) {
					sb.append(record.getString(key)).append(' ');
				}
			}
		}
		String text = sb.toString();
		if (model.optBoolean("cleanData")) {
			text = text.replaceAll("<[^>]*>", " ").replaceAll("https?://\\S+", " ").replaceAll("&\\w+;", " ");
		}
		return text;
	}
}

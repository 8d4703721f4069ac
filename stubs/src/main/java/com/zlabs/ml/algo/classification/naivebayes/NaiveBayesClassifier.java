// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.algo.classification.naivebayes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zlabs.ml.api.data.DataProcessor;
import com.zlabs.ml.util.MLException;
import com.zlabs.ml.util.TextUtil;

/**
 * Multinomial naive Bayes with add-one smoothing. Training lines are "label" DELIMITER "text"
 * with a numeric label (for approvals 1 = approve, 0 = reject). The model keeps, per label, the
 * number of texts and of each token; it is a JSON object.
 */
public final class NaiveBayesClassifier {

	private static final Set<String> APPROVE = new HashSet<String>(Arrays.asList("approve", "approved", "approving", "accept",
			"accepted", "yes", "ok", "okay", "agree", "agreed", "proceed", "fine", "sure", "granted", "confirmed", "confirm"));
	private static final Set<String> REJECT = new HashSet<String>(Arrays.asList("reject", "rejected", "rejecting", "deny", "denied",
			"decline", "declined", "disapprove", "disapproved", "refuse", "refused", "cancel", "cancelled"));
	private static final Set<String> NEGATORS = new HashSet<String>(Arrays.asList("not", "dont", "don", "never", "cannot", "cant",
			"wont", "isnt", "didnt", "doesnt", "shouldnt"));

	private NaiveBayesClassifier() {
	}

	public static JSONObject train(DataProcessor data, AlgorithmParameters params) throws MLException {
		JSONObject model = new JSONObject();
		model.put("algorithm", "NAIVE_BAYES_CLASSIFICATION");
		model.put("minTokenLength", params.getMinTokenLength());
		model.put("stopWords", new JSONArray(readStopWords(params.getStopwordPath())));
		model.put("docs", new JSONObject());
		model.put("tokens", new JSONObject());
		model.put("totals", new JSONObject());
		model.put("delimiter", data.getDelimiter());
		List<String[]> records = records(data, data.getDelimiter());
		if (records.isEmpty()) {
			throw new MLException("No training records");
		}
		add(model, records);
		if (params.isTestModel()) {
			int right = 0;
			for (String[] r : records) {
				if (Double.valueOf(r[0]).equals(classify(model, r[1], true).getLabel())) {
					right++;
				}
			}
			model.put("accuracy", 100.0 * right / records.size());
		}
		return model;
	}

	public static void update(JSONObject model, DataProcessor data) throws MLException {
		add(model, records(data, model.optString("delimiter", ",")));
		model.remove("accuracy");
	}

	public static QueryResult query(JSONObject model, String queryString, boolean probabilities) {
		LinkedHashMap<String, NBResult> map = new LinkedHashMap<String, NBResult>();
		if (queryString != null) {
			map.put(queryString, classify(model, queryString, probabilities));
		}
		return new QueryResult(map);
	}

	private static List<String[]> records(DataProcessor data, String delimiter) throws MLException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : data.readLines()) {
			int at = line.indexOf(delimiter);
			if (at <= 0) {
				continue;
			}
			String label = line.substring(0, at).trim();
			try {
				Double.parseDouble(label);
			} catch (NumberFormatException e) {
				continue;
			}
			list.add(new String[] { String.valueOf(Double.valueOf(label)), line.substring(at + delimiter.length()) });
		}
		return list;
	}

	private static void add(JSONObject model, List<String[]> records) {
		JSONObject docs = model.getJSONObject("docs");
		JSONObject tokens = model.getJSONObject("tokens");
		JSONObject totals = model.getJSONObject("totals");
		for (String[] r : records) {
			docs.put(r[0], docs.optInt(r[0]) + 1);
			JSONObject counts = tokens.optJSONObject(r[0]);
			if (counts == null) {
				counts = new JSONObject();
				tokens.put(r[0], counts);
			}
			for (String t : tokenize(model, r[1])) {
				counts.put(t, counts.optInt(t) + 1);
				totals.put(r[0], totals.optInt(r[0]) + 1);
			}
		}
	}

	private static NBResult classify(JSONObject model, String text, boolean probabilities) {
		JSONObject docs = model.getJSONObject("docs");
		JSONObject tokens = model.getJSONObject("tokens");
		JSONObject totals = model.getJSONObject("totals");
		Set<String> vocabulary = new HashSet<String>();
		int allDocs = 0;
		for (String label : docs.keySet()) {
			allDocs += docs.getInt(label);
			JSONObject counts = tokens.optJSONObject(label);
			if (counts != null) {
				vocabulary.addAll(counts.keySet());
			}
		}
		List<String> words = tokenize(model, text);
		Map<String, Double> logs = new LinkedHashMap<String, Double>();
		String best = null;
		for (String label : docs.keySet()) {
			JSONObject counts = tokens.optJSONObject(label);
			double denominator = totals.optInt(label) + vocabulary.size() + 1;
			double log = Math.log((double) docs.getInt(label) / allDocs);
			for (String w : words) {
				log += Math.log(((counts == null ? 0 : counts.optInt(w)) + 1) / denominator);
			}
			logs.put(label, log);
			if (best == null || log > logs.get(best)) {
				best = label;
			}
		}
		Map<Double, Double> percent = new LinkedHashMap<Double, Double>();
		if (probabilities && best != null) {
			double max = logs.get(best);
			double sum = 0;
			for (double l : logs.values()) {
				sum += Math.exp(l - max);
			}
			for (Map.Entry<String, Double> e : logs.entrySet()) {
				percent.put(Double.valueOf(e.getKey()), 100 * Math.exp(e.getValue() - max) / sum);
			}
		}
		return new NBResult(best == null ? null : Double.valueOf(best), rule(text), percent);
	}

	/** Keyword rule for approval replies: 1 for approve words, 0 for reject words or a negated approve
	 * word ("not approved"), null when the text has neither. */
	private static Double rule(String text) {
		List<String> words = TextUtil.tokens(text, 1, null);
		boolean approve = false;
		boolean reject = false;
		for (int i = 0; i < words.size(); i++) {
			String w = words.get(i);
			if (REJECT.contains(w) || (i == 0 && "no".equals(w) && words.size() <= 3)) {
				reject = true;
			} else if (APPROVE.contains(w)) {
				boolean negated = (i > 0 && NEGATORS.contains(words.get(i - 1))) || (i > 1 && NEGATORS.contains(words.get(i - 2)));
				if (negated) {
					reject = true;
				} else {
					approve = true;
				}
			}
		}
		if (reject) {
			return 0.0;
		}
		return approve ? 1.0 : null;
	}

	private static List<String> tokenize(JSONObject model, String text) {
		Set<String> stop = new HashSet<String>();
		JSONArray sw = model.optJSONArray("stopWords");
		for (int i = 0; sw != null && i < sw.length(); i++) {
			stop.add(sw.getString(i));
		}
		return TextUtil.tokens(text, model.optInt("minTokenLength", 1), stop);
	}

	private static List<String> readStopWords(String path) throws MLException {
		List<String> list = new ArrayList<String>();
		if (path == null) {
			return list;
		}
		try {
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
				for (String w : line.split("[,\\s]+")) {
					if (w.trim().length() > 0) {
						list.add(w.trim().toLowerCase());
					}
				}
			}
		} catch (IOException e) {
			throw new MLException("Cannot read stop words " + path, e);
		}
		return list;
	}
}

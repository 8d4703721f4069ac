// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.nlp;

import java.util.ArrayList;
import java.util.List;

import com.zlabs.ml.util.TextUtil;

/**
 * Turns texts into embedding vectors. The original runs a multilingual ONNX language model from the
 * given files; no such model ships here, so the stand-in gives hashed term vectors (words and word
 * pairs of any script, 384 dimensions, length 1): texts sharing words get a high cosine similarity.
 */
public class Vectorize {

	private static final int DIMENSION = 384;

	public Vectorize(String vocabPath, String modelPath, String tokenizerPath, String classifierPath, boolean useClassifier) {
	}

	public List<List<Float>> process(List<String> texts) {
		List<List<Float>> vectors = new ArrayList<List<Float>>();
		for (String text : texts) {
			float[] v = TextUtil.hashedVector(TextUtil.tokens(text, 1, null), DIMENSION);
			ArrayList<Float> list = new ArrayList<Float>(DIMENSION);
			for (float x : v) {
				list.add(x);
			}
			vectors.add(list);
		}
		return vectors;
	}

	/** 1 minus the cosine similarity of two vectors: 0 for the same direction, up to 2. */
	public double getcosinedistance(List<Float> a, List<Float> b) {
		double dot = 0;
		double na = 0;
		double nb = 0;
		for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
			dot += a.get(i) * b.get(i);
			na += a.get(i) * a.get(i);
			nb += b.get(i) * b.get(i);
		}
		if (na == 0 || nb == 0) {
			return 1;
		}
		return 1 - dot / Math.sqrt(na * nb);
	}
}

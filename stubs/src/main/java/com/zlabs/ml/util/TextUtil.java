// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Tokenising and hashed term vectors shared by the classifiers. */
public final class TextUtil {

	private TextUtil() {
	}

	/** Lower-cased runs of letters and digits (any script) at least minLength long, minus stop words. */
	public static List<String> tokens(String text, int minLength, Set<String> stopWords) {
		List<String> list = new ArrayList<String>();
		if (text == null) {
			return list;
		}
		for (String t : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}']+")) {
			t = t.replace("'", "");
			if (t.length() >= minLength && (stopWords == null || !stopWords.contains(t))) {
				list.add(t);
			}
		}
		return list;
	}

	/** Term counts hashed into a vector of the given size, scaled to length 1 (all zero if no term). */
	public static float[] hashedVector(List<String> tokens, int dimension) {
		float[] v = new float[dimension];
		for (int i = 0; i < tokens.size(); i++) {
			add(v, tokens.get(i), 1f);
			if (i > 0) {
				add(v, tokens.get(i - 1) + " " + tokens.get(i), 0.5f);
			}
		}
		double norm = 0;
		for (float x : v) {
			norm += x * x;
		}
		if (norm > 0) {
			float n = (float) Math.sqrt(norm);
			for (int i = 0; i < v.length; i++) {
				v[i] /= n;
			}
		}
		return v;
	}

	private static void add(float[] v, String term, float weight) {
		int h = term.hashCode() * 0x9E3779B1;
		int index = Math.floorMod(h, v.length);
		// a second bit of the hash gives the sign, so unrelated terms tend to cancel out
		v[index] += ((h >>> 31) == 0 ? weight : -weight);
	}
}

// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.textanalysis.emailcontentcleaner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zlabs.ml.api.datapoint.DataPoint;
import com.zlabs.ml.util.Utils;

/**
 * Cleans mail content stage by stage. SIGNATURE_REMOVAL cuts the text at the first line (plain
 * text or HTML) that opens a sign-off or signature, such as "--", "Regards", "Thanks," or "Sent
 * from my phone", when some text comes before it.
 */
public final class EmailContentCleaner {

	private static final Pattern SIGN_OFF = Pattern.compile(
			"(?:^|\\n|<br\\s*/?>|<div[^>]*>|<p[^>]*>)[ \\t]*(?:--[ \\t]*(?:\\r?\\n|<|$)|(?:best |kind |warm |warmest )?regards\\b|thanks (?:and|&|&amp;) regards\\b"
					+ "|thanks\\s*,|thank you\\s*,|cheers\\s*,|sincerely\\b|yours (?:truly|sincerely|faithfully)\\b|sent from my\\b)",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern HAS_TEXT = Pattern.compile("[\\p{L}\\p{N}]");

	private EmailContentCleaner() {
	}

	public static QueryResult clean(AlgorithmParameters params) {
		Map<Integer, DataPoint> data = new LinkedHashMap<Integer, DataPoint>();
		Map<Integer, ECCResult> results = new LinkedHashMap<Integer, ECCResult>();
		DataPoint input = params.getInput();
		if (input != null) {
			String text = input.getText() == null ? "" : input.getText();
			if (params.getStages().contains(Utils.Stage.SIGNATURE_REMOVAL)) {
				text = removeSignature(text);
			}
			data.put(1, input);
			results.put(1, new ECCResult(text));
		}
		return new QueryResult(data, results);
	}

	static String removeSignature(String text) {
		Matcher m = SIGN_OFF.matcher(text);
		while (m.find()) {
			String before = text.substring(0, m.start());
			if (HAS_TEXT.matcher(before.replaceAll("<[^>]*>", " ")).find()) {
				return before;
			}
		}
		return text;
	}
}

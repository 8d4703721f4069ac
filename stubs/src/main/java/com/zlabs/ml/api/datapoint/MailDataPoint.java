// Stand-in for the maker's ML library com.zlabs (no registry serves it), written from what the
// callers use: plain working text methods (naive Bayes and nearest-centroid text classifiers,
// sentence splitting, signature removal), models kept as JSON files under ${mlservice.dir}/output/<model id>/ (where the callers look for a model).
package com.zlabs.ml.api.datapoint;

/** A mail: its subject and its content (plain text or HTML). */
public class MailDataPoint extends DataPoint {

	private final String content;

	public MailDataPoint(String subject, String content) {
		this.content = content;
	}

	@Override
	public String getText() {
		return content;
	}
}

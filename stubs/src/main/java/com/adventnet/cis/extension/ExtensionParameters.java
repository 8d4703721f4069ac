// Stand-in for the maker's content-integration service (CIS; no registry serves it): what a
// CISExtension gets, the extension's segmentation parameters and the rows being added.
package com.adventnet.cis.extension;

import java.util.List;
import java.util.Map;

public class ExtensionParameters {

	private final Map segmentationParameters;
	private final List rows;

	public ExtensionParameters(Map segmentationParameters, List rows) {
		this.segmentationParameters = segmentationParameters;
		this.rows = rows;
	}

	public Map getSegmentationParameters() {
		return segmentationParameters;
	}

	public List getRows() {
		return rows;
	}
}

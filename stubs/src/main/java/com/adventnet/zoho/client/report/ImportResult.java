// Stand-in for the report service's Java client library (no registry serves it): the result of an
// import, the rows sent, those taken and those taken with warnings. No import reaches the service, so no result
// is made by this stand-in.
package com.adventnet.zoho.client.report;

public class ImportResult {

	private final long totalRowCount;
	private final long successRowCount;
	private final long rowsWithWarningsCount;

	public ImportResult(long totalRowCount, long successRowCount, long rowsWithWarningsCount) {
		this.totalRowCount = totalRowCount;
		this.successRowCount = successRowCount;
		this.rowsWithWarningsCount = rowsWithWarningsCount;
	}

	public long getTotalRowCount() {
		return totalRowCount;
	}

	public long getSuccessRowCount() {
		return successRowCount;
	}

	public long getRowsWithWarningsCount() {
		return rowsWithWarningsCount;
	}

	public String toString() {
		return "Rows imported: " + successRowCount + ", rows with warnings: " + rowsWithWarningsCount;
	}
}

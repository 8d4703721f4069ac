// Stand-in for the maker's logging framework (no registry serves it): collects records and writes
// them all to the target when full or when a record at the flush level arrives.
package com.adventnet.logging;

import java.util.logging.Handler;
import java.util.logging.Level;

public class LinearBuffer extends BufferHandler {

	public LinearBuffer(Handler target, int size, Level flushLevel) {
		super(target, size, flushLevel);
	}

	protected void full() {
		push();
	}
}

// Stand-in for the maker's logging framework (no registry serves it): keeps the last records only
// (the oldest is dropped when full) until a record at the flush level pushes them to the target.
package com.adventnet.logging;

import java.util.logging.Handler;
import java.util.logging.Level;

public class CyclicBuffer extends BufferHandler {

	public CyclicBuffer(Handler target, int size, Level flushLevel) {
		super(target, size, flushLevel);
	}

	protected void full() {
		records.removeFirst();
	}
}

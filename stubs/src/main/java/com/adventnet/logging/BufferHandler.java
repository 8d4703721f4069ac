// Stand-in for the maker's logging framework (no registry serves it): common part of the buffering
// handlers; records are kept in memory and pushed to the target handler when a record at or above
// the flush level arrives, or on flush/close.
package com.adventnet.logging;

import java.util.ArrayDeque;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

abstract class BufferHandler extends Handler {

	protected final Handler target;
	protected final int size;
	protected final Level flushLevel;
	protected final ArrayDeque<LogRecord> records = new ArrayDeque<LogRecord>();
	private String handlerName;

	BufferHandler(Handler target, int size, Level flushLevel) {
		this.target = target;
		this.size = Math.max(1, size);
		this.flushLevel = flushLevel;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public synchronized void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		if (records.size() >= size) {
			full();
		}
		records.addLast(record);
		if (record.getLevel().intValue() >= flushLevel.intValue()) {
			push();
		}
	}

	/** Called when the buffer is full and another record arrives. */
	protected abstract void full();

	protected synchronized void push() {
		while (!records.isEmpty()) {
			target.publish(records.removeFirst());
		}
		target.flush();
	}

	public void flush() {
		push();
	}

	public void close() {
		push();
		target.close();
	}
}

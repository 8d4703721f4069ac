// Stand-in for JavaSysMon's CpuTimes (no registry serves it): cumulative CPU times of the machine,
// from which the share of busy time between two readings is worked out.
package com.jezhumble.javasysmon;

public class CpuTimes {

	private final long userMillis;
	private final long systemMillis;
	private final long idleMillis;
	private final long totalMillis;
	/** A reading that is already a load sample rather than a cumulative counter. */
	private final boolean sample;

	CpuTimes(long user, long system, long idle, long total) {
		this(user, system, idle, total, false);
	}

	CpuTimes(long user, long system, long idle, long total, boolean sample) {
		this.userMillis = user;
		this.systemMillis = system;
		this.idleMillis = idle;
		this.totalMillis = total;
		this.sample = sample;
	}

	/** Share (0 to 1) of the time since the earlier reading that the CPUs were busy. */
	public float getCpuUsage(CpuTimes previous) {
		if (sample || previous == null || previous.sample) {
			return totalMillis <= 0 ? 0f : (float) (userMillis + systemMillis) / totalMillis;
		}
		long total = totalMillis - previous.totalMillis;
		long idle = idleMillis - previous.idleMillis;
		if (total <= 0) {
			return 0f;
		}
		return Math.max(0f, Math.min(1f, (float) (total - idle) / total));
	}
}

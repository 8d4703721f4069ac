// Stand-in for JavaSysMon (no registry serves it): reads the machine's CPU times, from /proc/stat on
// Linux and, elsewhere, from the JVM's view of the system CPU load.
package com.jezhumble.javasysmon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.management.ManagementFactory;

public class JavaSysMon {

	private static final File PROC_STAT = new File("/proc/stat");

	public CpuTimes cpuTimes() {
		if (PROC_STAT.canRead()) {
			try (BufferedReader in = new BufferedReader(new FileReader(PROC_STAT))) {
				String line = in.readLine();
				if (line != null && line.startsWith("cpu ")) {
					// cpu user nice system idle iowait irq softirq steal ...
					String[] fields = line.trim().split("\\s+");
					long user = Long.parseLong(fields[1]) + Long.parseLong(fields[2]);
					long system = Long.parseLong(fields[3]);
					long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
					long total = 0;
					for (int i = 1; i < fields.length && i <= 8; i++) {
						total += Long.parseLong(fields[i]);
					}
					return new CpuTimes(user, system, idle, total);
				}
			} catch (IOException | RuntimeException e) {
				// fall through to the JVM's figure
			}
		}
		double load = 0;
		java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		if (os instanceof com.sun.management.OperatingSystemMXBean) {
			load = Math.max(0, ((com.sun.management.OperatingSystemMXBean) os).getCpuLoad());
		}
		long busy = Math.round(load * 1000);
		return new CpuTimes(busy, 0, 1000 - busy, 1000, true);
	}
}

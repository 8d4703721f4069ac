package com.adventnet.servicedesk.tools;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a tool's main class in its own JVM, as the README's command does (for tools that exit the
 * JVM or resolve files against the working directory): the test classpath, the given working
 * folder, the given standard input; returns the exit code and the output (stdout and stderr).
 */
public final class ToolRun {

	public final int exitCode;
	public final String output;

	private ToolRun(int exitCode, String output) {
		this.exitCode = exitCode;
		this.output = output;
	}

	public static ToolRun run(File workDir, String input, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(command).directory(workDir).redirectErrorStream(true).start();
		try (OutputStream in = p.getOutputStream()) {
			if (input != null) {
				in.write(input.getBytes(StandardCharsets.UTF_8));
			}
		}
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("the tool did not end: " + output);
		}
		return new ToolRun(p.exitValue(), output);
	}
}

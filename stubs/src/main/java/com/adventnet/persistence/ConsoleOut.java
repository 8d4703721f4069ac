// Stand-in for the maker's data framework (no registry serves it): the console of the update tools:
// the standard output as it was when the program started (before logging redirects System.out).
package com.adventnet.persistence;

import java.io.PrintStream;

public final class ConsoleOut {
	public static final PrintStream out = System.out;

	private ConsoleOut() {
	}

	public static void println(String message) {
		out.println(message);
	}

	public static void print(String message) {
		out.print(message);
		out.flush();
	}
}

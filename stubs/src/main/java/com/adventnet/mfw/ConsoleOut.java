// Stand-in for the maker's framework host (no registry serves it): ConsoleOut, the console the
// tools and the server print their messages to (standard output).
package com.adventnet.mfw;

public class ConsoleOut {

	public static void print(String msg) {
		System.out.print(msg);
		System.out.flush();
	}

	public static void println(String msg) {
		System.out.println(msg);
	}
}

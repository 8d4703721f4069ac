// Stand-in for the InstallAnywhere installer host (its API is served by no registry): a plain host
// in which the custom-code panels and console actions of parts 041 and 042 run. Installer
// variables live in a map; CustomCodeHost starts a panel in a window or an action on the console.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/** Console input and output for console actions. */
public class ConsoleUtils {

	private final BufferedReader in;
	private final PrintStream out;

	ConsoleUtils(BufferedReader in, PrintStream out) {
		this.in = in;
		this.out = out;
	}

	public void wprintln(String text) {
		out.println(text);
	}

	/** Prompts and reads a line; with allowEmpty false an empty answer is asked again. */
	public String promptAndGetValue(String prompt, boolean allowEmpty) throws PreviousRequestException {
		while (true) {
			out.print(prompt + ": ");
			out.flush();
			String line = readLine();
			if (line == null) {
				return "";
			}
			line = line.trim();
			if ("back".equalsIgnoreCase(line)) {
				throw new PreviousRequestException();
			}
			if (line.length() > 0 || allowEmpty) {
				return line;
			}
		}
	}

	/** Lists the choices numbered from 1 and returns the 0-based index chosen (Enter takes the default). */
	public int createChoiceListAndGetValue(String prompt, Vector choices, int defaultIndex) throws PreviousRequestException {
		for (int i = 0; i < choices.size(); i++) {
			out.println((i == defaultIndex ? "  ->" : "    ") + (i + 1) + "- " + choices.elementAt(i));
		}
		while (true) {
			out.print(prompt + " [" + (defaultIndex + 1) + "]: ");
			out.flush();
			String line = readLine();
			if (line == null || line.trim().length() == 0) {
				return defaultIndex;
			}
			line = line.trim();
			if ("back".equalsIgnoreCase(line)) {
				throw new PreviousRequestException();
			}
			try {
				int choice = Integer.parseInt(line);
				if (choice >= 1 && choice <= choices.size()) {
					return choice - 1;
				}
			} catch (NumberFormatException e) {
				// asked again below
			}
			out.println("Please enter a number from 1 to " + choices.size() + ".");
		}
	}

	private String readLine() {
		try {
			return in.readLine();
		} catch (IOException e) {
			return null;
		}
	}
}

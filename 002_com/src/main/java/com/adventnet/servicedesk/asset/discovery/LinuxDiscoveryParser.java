package com.adventnet.servicedesk.asset.discovery;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Picks values out of the output lines of the commands a Linux, Mac or device scan runs.
 */
public class LinuxDiscoveryParser
{
	private static LinuxDiscoveryParser instance = null;

	public static synchronized LinuxDiscoveryParser getInstance()
	{
		if (instance == null) {
			instance = new LinuxDiscoveryParser();
		}
		return instance;
	}

	/**
	 * The field at index (from 0) of a line split at the delimiter characters (whitespace when
	 * delimiter is null; runs of delimiters count as one), trimmed; null when the line is null or
	 * has no such field. getData("Mask:255.0.0.0", ":", 1) gives "255.0.0.0".
	 */
	public String getData(String line, String delimiter, int index)
	{
		if (line == null || index < 0) {
			return null;
		}
		StringTokenizer st = delimiter == null ? new StringTokenizer(line) : new StringTokenizer(line, delimiter);
		for (int i = 0; st.hasMoreTokens(); i++) {
			String token = st.nextToken();
			if (i == index) {
				return token.trim();
			}
		}
		return null;
	}

	/** The first output line containing the text; null when there is none or no output. */
	public String getOutputLine(Vector lines, String text)
	{
		if (lines == null || text == null) {
			return null;
		}
		for (int i = 0; i < lines.size(); i++) {
			Object line = lines.elementAt(i);
			if (line != null && line.toString().indexOf(text) != -1) {
				return line.toString();
			}
		}
		return null;
	}

	/** True when there is output and its first line does not start with the error prefix (such as "grep:"). */
	public boolean isValidOutput(Vector lines, String errorPrefix)
	{
		if (lines == null || lines.isEmpty() || lines.elementAt(0) == null) {
			return false;
		}
		return errorPrefix == null || !lines.elementAt(0).toString().trim().startsWith(errorPrefix);
	}

	/**
	 * A MAC address as six colon-separated upper-case pairs ("0x00a0c914c829" and
	 * "00-a0-c9-14-c8-29" give "00:A0:C9:14:C8:29"); other text is returned unchanged.
	 */
	public String formatMacAddress(String macAddress)
	{
		if (macAddress == null) {
			return null;
		}
		String hex = macAddress.trim();
		if (hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		hex = hex.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
		if (hex.length() != 12) {
			return macAddress;
		}
		StringBuilder formatted = new StringBuilder();
		for (int i = 0; i < 12; i += 2) {
			formatted.append(i > 0 ? ":" : "").append(hex, i, i + 2);
		}
		return formatted.toString();
	}
}

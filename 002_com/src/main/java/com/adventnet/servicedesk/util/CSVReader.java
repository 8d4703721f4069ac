package com.adventnet.servicedesk.util;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Reads comma-separated files (the CSV imports of users, assets, products and spaces) one record
 * at a time. A field may be quoted with double quotes; inside quotes a comma or a line break is
 * part of the field and "" stands for one quote. Fields are trimmed unless quoted.
 */
public class CSVReader {

	private final BufferedReader in;

	public CSVReader(Reader reader) {
		in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
	}

	/** The fields of the next record; EOFException when no record is left. */
	public Vector getAllFieldsInLine() throws IOException {
		String line = in.readLine();
		if (line == null) {
			throw new EOFException("End of the CSV data");
		}
		Vector fields = new Vector();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		boolean wasQuoted = false;
		int i = 0;
		while (true) {
			if (i == line.length()) {
				if (!quoted) {
					break;
				}
				// a line break inside quotes belongs to the field
				String next = in.readLine();
				if (next == null) {
					break;
				}
				field.append('\n');
				line = next;
				i = 0;
				continue;
			}
			char c = line.charAt(i++);
			if (quoted) {
				if (c == '"' && i < line.length() && line.charAt(i) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
				wasQuoted = true;
			} else if (c == ',') {
				fields.add(wasQuoted ? field.toString() : field.toString().trim());
				field.setLength(0);
				wasQuoted = false;
			} else {
				field.append(c);
			}
		}
		fields.add(wasQuoted ? field.toString() : field.toString().trim());
		return fields;
	}

	public void close() throws IOException {
		in.close();
	}
}

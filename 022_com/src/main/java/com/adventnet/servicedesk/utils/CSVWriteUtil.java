package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.util.AuthenticationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes rows (maps keyed by the column keys) into a CSV file in the upload area of a module
 * (bin/Attachments/module/userId), from where AttachmentUtil.addAttachments takes it as an
 * attachment (e.g. of a system log entry). With append, rows go after those of an earlier run.
 */
public class CSVWriteUtil {
	private final boolean append;
	private File file;
	private List keys;

	public CSVWriteUtil() {
		this(false);
	}

	public CSVWriteUtil(boolean append) {
		this.append = append;
	}

	public void initializeObject(String baseFileName, String module, ArrayList headers) throws Exception {
		initializeObject(baseFileName, module, headers, headers);
	}

	public void initializeObject(String baseFileName, String module, ArrayList headers, ArrayList keys) throws Exception {
		Long userId = null;
		try {
			userId = AuthenticationUtil.getUserCredential().getUserId();
		} catch (Exception e) {
			userId = null;
		}
		File dir = new File(System.getProperty("jboss.home.dir", System.getProperty("server.home", ".")) + File.separator + "bin" + File.separator + "Attachments"
				+ File.separator + module + File.separator + (userId == null ? 1L : userId));
		dir.mkdirs();
		this.file = new File(dir, baseFileName + ".csv");
		this.keys = keys;
		if (!append || !file.exists()) {
			try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
				writer.write(line(headers));
			}
		}
	}

	/** Each element of rows is a Map holding one line's values under the keys. */
	public void write(ArrayList rows) throws Exception {
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			for (Object r : rows) {
				Map map = (Map) r;
				List values = new ArrayList();
				for (Object k : keys) {
					values.add(map == null ? null : map.get(k));
				}
				writer.write(line(values));
			}
		}
	}

	/** File name to size (bytes, as a string) of the file written, as ErrorLogUtil.addAndRetAttachmentId takes it. */
	public HashMap getFileMap() {
		HashMap map = new HashMap();
		if (file != null && file.exists()) {
			map.put(file.getName(), String.valueOf(file.length()));
		}
		return map;
	}

	private static String line(List values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			Object value = values.get(i);
			String text = value == null ? "" : value.toString();
			if (text.indexOf(',') >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
				text = '"' + text.replace("\"", "\"\"") + '"';
			}
			sb.append(text);
		}
		return sb.append("\r\n").toString();
	}
}

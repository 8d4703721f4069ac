/*
 * Runs MergeJSON in its own JVM through ToolRun with the temporary folder as working directory,
 * then reads output.json written there. The checks pin down how the second file is merged into the
 * first.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MergeJSONTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void writesTheMergedJSONToOutputJson() throws Exception {
		File work = dir.getRoot();
		File source = dir.newFile("source.json");
		File toMerge = dir.newFile("custom.json");
		Files.writeString(source.toPath(), "{\"name\":\"request\",\"fields\":{\"subject\":{\"length\":250},\"status\":{\"default\":\"Open\"}},"
				+ "\"modules\":[\"request\",\"problem\"]}");
		Files.writeString(toMerge.toPath(), "{\"fields\":{\"subject\":{\"length\":500},\"site\":{\"default\":\"Main\"}},"
				+ "\"modules\":[\"problem\",\"change\"],\"version\":2}");

		ToolRun run = ToolRun.run(work, null, MergeJSON.class.getName(), source.getPath(), toMerge.getPath());

		// The tool's output is the message, so a failed run shows what it printed.
		assertEquals(run.output, 0, run.exitCode);
		JSONObject merged = new JSONObject(Files.readString(new File(work, "output.json").toPath()));
		assertEquals("request", merged.getString("name"));
		// On a clash the second file wins, so subject's length goes from 250 to 500, while status,
		// only in the first, is kept.
		assertEquals(500, merged.getJSONObject("fields").getJSONObject("subject").getInt("length"));
		assertEquals("Open", merged.getJSONObject("fields").getJSONObject("status").getString("default"));
		// Keys found only in the second file, such as site and version, are added.
		assertEquals("Main", merged.getJSONObject("fields").getJSONObject("site").getString("default"));
		// Arrays are joined without repeats: "problem", in both, appears once, after the first
		// file's entries and before the new one.
		assertEquals("[\"request\",\"problem\",\"change\"]", merged.getJSONArray("modules").toString());
		assertEquals(2, merged.getInt("version"));
	}
}

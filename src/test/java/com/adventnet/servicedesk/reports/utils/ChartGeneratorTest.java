/*
 * Turns three status counts into a pie dataset through PieChartData, passes it to
 * ChartGenerator.generate3DPieChart with a title and a target file inside a temporary folder, then
 * checks the returned table. It expects the image entry to be "temp/_7_chart.png" even though the
 * path given is absolute, a readable PNG over 100 pixels each way, and a URL-encoded image map
 * that names every slice.
 */
package com.adventnet.servicedesk.reports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.jfree.data.general.DefaultPieDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A report chart: the pie producer's slices drawn as a PNG with its image map (chart_view.jsp's "chart"). */
public class ChartGeneratorTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void drawsThePieOfTheReportCountsAsPng() throws Exception {
		System.setProperty("java.awt.headless", "true");
		// Keys sort to Closed, On Hold, Open; values mix Integer and Double, and only the keys are
		// checked in the map.
		TreeMap counts = new TreeMap();
		counts.put("Open", Integer.valueOf(7));
		counts.put("Closed", Integer.valueOf(3));
		counts.put("On Hold", Double.valueOf(1.5));
		Map params = new HashMap();
		params.put("finalResult", counts);
		// produceDataset reads the counts from the "finalResult" entry; the cast fails if it
		// returns another dataset type.
		DefaultPieDataset dataset = (DefaultPieDataset) new PieChartData().produceDataset(params);

		// Only the name is fixed here; the "temp" directory is not created by the test.
		File png = new File(dir.getRoot(), "temp/_7_chart.png");
		HashMap prop = new HashMap();
		prop.put("dataset", dataset);
		prop.put("title", "Requests by Status Vs Count");
		prop.put("graph", png.getPath());
		Hashtable result = ChartGenerator.generate3DPieChart(prop, true);

		// shown in the chart view: by its path under the web application, its map URL-encoded
		assertEquals("temp/_7_chart.png", result.get("image"));
		BufferedImage image = ImageIO.read(png);
		assertTrue(image.getWidth() > 100 && image.getHeight() > 100);
		String map = URLDecoder.decode((String) result.get("htmlToolTip"), "UTF-8");
		assertTrue(map, map.contains("<map id=\"chart\"") && map.contains("Open") && map.contains("Closed") && map.contains("On Hold"));
	}
}

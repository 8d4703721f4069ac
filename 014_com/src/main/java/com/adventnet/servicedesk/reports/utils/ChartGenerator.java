/*
 * Each public method builds one JFreeChart chart from the "dataset" entry and the title and axis
 * helpers, sometimes swaps or adds a renderer, and then passes the chart to write. write renders
 * the chart as a 700 by 420 PNG and fills the result table. Pie and ring charts cast the dataset
 * to PieDataset, the time series chart casts it to XYDataset, and every other chart casts it to
 * CategoryDataset, so a dataset of another kind throws ClassCastException. No state is kept
 * between calls apart from the two size constants.
 */
package com.adventnet.servicedesk.reports.utils;

import java.awt.Color;
import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.imagemap.ImageMapUtilities;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryStepRenderer;
import org.jfree.chart.renderer.category.LayeredBarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Draws the charts of the custom reports as PNG files. Each method takes the chart properties the
 * report designer filled: "dataset" (the JFreeChart dataset), "title", "x-axis-name",
 * "y-axis-name" and "graph" (the path of the PNG to write), and answers "image" (that path) and
 * "htmlToolTip" (an HTML image map of the chart's items, for charts shown in the browser, where "image" is the path the page shows).
 */
public class ChartGenerator {

	/**
	 * Pixel size of every PNG. The image map areas come from the same rendering, so they use the
	 * same coordinates.
	 */
	private static final int WIDTH = 700;
	private static final int HEIGHT = 420;

	public static Hashtable generate2DPieChart(HashMap prop, boolean inBrowser) throws Exception {
		// The three flags turn the legend on, tooltips on and URLs off. The tooltips become the
		// areas of the HTML image map.
		return write(ChartFactory.createPieChart(title(prop), (PieDataset) prop.get("dataset"), true, true, false), prop, inBrowser);
	}

	public static Hashtable generate3DPieChart(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createPieChart3D(title(prop), (PieDataset) prop.get("dataset"), true, true, false), prop, inBrowser);
	}

	public static Hashtable generateRingChart(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createRingChart(title(prop), (PieDataset) prop.get("dataset"), true, true, false), prop, inBrowser);
	}

	public static Hashtable generateBarChart(HashMap prop, boolean inBrowser) throws Exception {
		// With vertical orientation, x-axis-name labels the category axis along the bottom and
		// y-axis-name labels the value axis.
		return write(ChartFactory.createBarChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false),
				prop, inBrowser);
	}

	public static Hashtable generateBarChart3D(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createBarChart3D(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false),
				prop, inBrowser);
	}

	public static Hashtable generateBarChartStacked(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createStackedBarChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true,
				false), prop, inBrowser);
	}

	public static Hashtable generateBarChartStacked3D(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createStackedBarChart3D(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true,
				false), prop, inBrowser);
	}

	/** Bars of each series drawn over the previous ones, each narrower. */
	public static Hashtable generateLayeredBarChart(HashMap prop, boolean inBrowser) throws Exception {
		JFreeChart chart = ChartFactory.createBarChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false);
		CategoryPlot plot = chart.getCategoryPlot();
		LayeredBarRenderer renderer = new LayeredBarRenderer();
		// Only the fill is drawn, so the overlapping bars of the different series show no
		// outlines.
		renderer.setDrawBarOutline(false);
		plot.setRenderer(renderer);
		return write(chart, prop, inBrowser);
	}

	/** Bars with the same values drawn as a line over them. */
	public static Hashtable generateOverLaidBarChart(HashMap prop, boolean inBrowser) throws Exception {
		JFreeChart chart = ChartFactory.createBarChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false);
		CategoryPlot plot = chart.getCategoryPlot();
		// Dataset index 1 holds the same dataset object as index 0, and renderer index 1 draws it,
		// so the line follows the bar values exactly.
		plot.setDataset(1, categoryDataset(prop));
		plot.setRenderer(1, new LineAndShapeRenderer());
		return write(chart, prop, inBrowser);
	}

	public static Hashtable generateLineChart(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createLineChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false),
				prop, inBrowser);
	}

	public static Hashtable generateAreaChart(HashMap prop, boolean inBrowser) throws Exception {
		return write(ChartFactory.createAreaChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false),
				prop, inBrowser);
	}

	public static Hashtable generateStepChart(HashMap prop, boolean inBrowser) throws Exception {
		JFreeChart chart = ChartFactory.createLineChart(title(prop), xAxisName(prop), yAxisName(prop), categoryDataset(prop), PlotOrientation.VERTICAL, true, true, false);
		// true stretches each step across the full width of its category instead of drawing it as
		// a single point.
		chart.getCategoryPlot().setRenderer(new CategoryStepRenderer(true));
		return write(chart, prop, inBrowser);
	}

	public static Hashtable generateTimeSeriesChart(HashMap prop, boolean inBrowser) throws Exception {
		// The x axis is a date axis, so the series must be time based to plot along it.
		return write(ChartFactory.createTimeSeriesChart(title(prop), xAxisName(prop), yAxisName(prop), (XYDataset) prop.get("dataset"), true, true, false), prop,
				inBrowser);
	}

	private static String title(HashMap prop) {
		// A missing title becomes an empty title. Any other value is shown through toString, so it
		// does not have to be a String.
		return prop.get("title") == null ? "" : prop.get("title").toString();
	}

	private static String xAxisName(HashMap prop) {
		return prop.get("x-axis-name") == null ? "" : prop.get("x-axis-name").toString();
	}

	private static String yAxisName(HashMap prop) {
		return prop.get("y-axis-name") == null ? "" : prop.get("y-axis-name").toString();
	}

	private static CategoryDataset categoryDataset(HashMap prop) {
		// A null dataset passes this cast and reaches the chart factory unchanged.
		return (CategoryDataset) prop.get("dataset");
	}

	private static Hashtable write(JFreeChart chart, HashMap prop, boolean inBrowser) throws Exception {
		chart.setBackgroundPaint(Color.white);
		Object graph = prop.get("graph");
		// Without "graph", the chart goes to a new temporary file in the default temp folder, and
		// that path is the one returned under "image".
		File file = graph != null ? new File(graph.toString()) : File.createTempFile("chart", ".png");
		// A bare file name has no parent folder, so nothing is created. mkdirs ignores its own
		// failure, and any problem shows up when the PNG is saved.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// saveChartAsPNG fills info with one entity per drawn item. getImageMap reads those
		// entities further down.
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
		ChartUtilities.saveChartAsPNG(file, chart, WIDTH, HEIGHT, info);
		Hashtable result = new Hashtable();
		result.put("image", file.getPath());
		if (inBrowser) {
			// the chart view (reports/chart_view.jsp) shows the image by its path under the web application (the folder the
			// caller writes it to, under its root) with the image map "chart", which the page URL-decodes
			result.put("image", file.getParentFile().getName() + "/" + file.getName());
			// Encoding the whole map as UTF-8 URL text keeps its quotes and angle brackets intact
			// as a single value.
			result.put("htmlToolTip", URLEncoder.encode(ImageMapUtilities.getImageMap("chart", info), "UTF-8"));
		} else {
			// Results drawn outside the browser still carry the key, with an empty value.
			result.put("htmlToolTip", "");
		}
		return result;
	}
}

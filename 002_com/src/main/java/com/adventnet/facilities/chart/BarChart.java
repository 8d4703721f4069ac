package com.adventnet.facilities.chart;

import java.awt.Color;
import java.awt.Image;
import java.awt.Stroke;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;

/**
 * A bar chart of the space graphs (JFreeChart underneath): plain or stacked, flat or 3D, vertical
 * or horizontal. Changing one of these rebuilds the chart with the same data and looks.
 */
public class BarChart {

	private JFreeChart chart;
	private boolean stacked = false;
	private boolean vertical = true;
	private boolean threeD = false;
	private TextTitle title = null;
	private Color plotOutlineColor = null;
	private Color background = null;
	private Float plotForegroundAlpha = null;
	private Image backgroundImage = null;
	private Float backgroundImageAlpha = null;

	public BarChart(JFreeChart chart) {
		this.chart = chart;
	}

	public JFreeChart getChart() {
		return chart;
	}

	public CategoryPlot getCategoryPlot() {
		return chart.getCategoryPlot();
	}

	public void setStacked(boolean stacked) {
		this.stacked = stacked;
		loadChart(vertical, threeD, true);
	}

	public void setVertical(boolean vertical) {
		loadChart(vertical, threeD, true);
	}

	/**
	 * Rebuilds the chart for the orientation and the 3D effect; keepData keeps the dataset and the
	 * axis labels of the chart so far, else the new chart starts empty.
	 */
	public void loadChart(boolean vertical, boolean threeD, boolean keepData) {
		this.vertical = vertical;
		this.threeD = threeD;
		CategoryPlot old = chart.getCategoryPlot();
		CategoryDataset dataset = keepData ? old.getDataset() : null;
		String xLabel = keepData && old.getDomainAxis() != null ? old.getDomainAxis().getLabel() : null;
		String yLabel = keepData && old.getRangeAxis() != null ? old.getRangeAxis().getLabel() : null;
		PlotOrientation orientation = vertical ? PlotOrientation.VERTICAL : PlotOrientation.HORIZONTAL;
		if (stacked) {
			chart = threeD ? ChartFactory.createStackedBarChart3D("", xLabel, yLabel, dataset, orientation, false, true, false)
					: ChartFactory.createStackedBarChart("", xLabel, yLabel, dataset, orientation, false, true, false);
		} else {
			chart = threeD ? ChartFactory.createBarChart3D("", xLabel, yLabel, dataset, orientation, false, true, false)
					: ChartFactory.createBarChart("", xLabel, yLabel, dataset, orientation, false, true, false);
		}
		chart.setTitle(title);
		if (plotOutlineColor != null) {
			setPlotOutlineColor(plotOutlineColor);
		}
		if (background != null) {
			setBackground(background);
		}
		if (plotForegroundAlpha != null) {
			setPlotForegroundAlpha(plotForegroundAlpha.floatValue());
		}
		if (backgroundImage != null) {
			setBackgroundImage(backgroundImage);
		}
		if (backgroundImageAlpha != null) {
			setBackgroundImageAlpha(backgroundImageAlpha.floatValue());
		}
	}

	public void setTitle(TextTitle title) {
		this.title = title;
		chart.setTitle(title);
	}

	public void setPlotOutlineColor(Color color) {
		plotOutlineColor = color;
		getCategoryPlot().setOutlinePaint(color);
	}

	public void setBackground(Color color) {
		background = color;
		chart.setBackgroundPaint(color);
	}

	public void setPlotForegroundAlpha(float alpha) {
		plotForegroundAlpha = Float.valueOf(alpha);
		getCategoryPlot().setForegroundAlpha(alpha);
	}

	/** Whether the chart redraws itself when its data or looks change. */
	public void setEnabled(boolean enabled) {
		chart.setNotify(enabled);
	}

	/** The outline of the legend's items: that of the bars. */
	public Stroke getLegendOutlineStroke() {
		return getCategoryPlot().getRenderer().getBaseOutlineStroke();
	}

	public void setBackgroundImage(Image image) {
		backgroundImage = image;
		chart.setBackgroundImage(image);
	}

	public void setBackgroundImageAlpha(float alpha) {
		backgroundImageAlpha = Float.valueOf(alpha);
		chart.setBackgroundImageAlpha(alpha);
	}
}

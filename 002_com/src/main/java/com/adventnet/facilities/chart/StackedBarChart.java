/*
 * Wraps a vertical JFreeChart bar chart with white background, integer range ticks and grey
 * gridlines, and writes it out as a PNG for a web session. After construction, setSeriesNames and
 * setColors must be called before createChart. createChart installs the dataset and domain axis,
 * adds optional click links, applies the series colours and sizes the category margins by the
 * number of bars. It then saves the image and can also write an HTML image map for it.
 */
package com.adventnet.facilities.chart;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;

public class StackedBarChart extends BarChart {
	
	TextTitle chartTitle=new TextTitle("");
	String xAxisLabel;
	String yAxisLabel;
	String[] seriesNames;
	String[] colors;
	int WIDTH=400;
	int HEIGHT=200;
	
	public StackedBarChart(String xAxisLabel, String yAxisLabel, TextTitle chartTitle){
		// The chart starts with an empty title, no dataset, no legend and tooltips enabled; the
		// dataset is supplied later by createChart.
		super(ChartFactory.createBarChart("",xAxisLabel,yAxisLabel,null,PlotOrientation.VERTICAL,false,true,false));
		System.out.println("inside StackedBarChart Constructor");
		this.chartTitle=chartTitle;
		this.yAxisLabel=yAxisLabel;
		this.xAxisLabel=xAxisLabel;
		setStacked(true);
		setVertical(true);
		setTitle(chartTitle);
		setPlotOutlineColor(new Color(0xffffff));
		
		setBackground(new Color(0xffffff));
		setPlotForegroundAlpha(1.0f);
		setEnabled(true);
		// Range axis ticks fall only on whole numbers.
		getCategoryPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
	       getCategoryPlot().setDomainGridlinePaint(new Color(153,153,153));
	      
	       getCategoryPlot().setRangeGridlinesVisible(true);
	       getCategoryPlot().setRangeGridlinePaint(new Color(153,153,153));
		
	}
	

	public void set3DEffect(boolean isIt3DEffect, boolean vertical){
		loadChart(vertical,isIt3DEffect,true);
		setTitle(chartTitle);

	}

	public void setSeriesNames(String[] seriesNames){
		this.seriesNames=seriesNames;
	}

	public void setColors(String[] colors){
		this.colors=colors;
	}

	@SuppressWarnings("unchecked")
	public String createChart(HttpSession session, PrintWriter out, Map linkMap, CategoryDataset dataset, CategoryAxis catAxis, int WIDTH, int HEIGHT){
		
		System.out.println("inside StackedBarChart and in createChart()");
		getCategoryPlot().setDataset(dataset);
		getCategoryPlot().setDomainAxis(catAxis);

		getCategoryPlot().getRangeAxis().setLabel(yAxisLabel);
		// Bars link to URLs only when a link map is given; its layout is described in
		// AvailabilityURLGenerator.
		if(linkMap != null){
			getCategoryPlot().getRenderer().setItemURLGenerator(new AvailabilityURLGenerator(linkMap));
		}
		// The series count comes from seriesNames, so colors must hold at least as many entries,
		// each an "r,g,b" string of integers from 0 to 255. For example, "89,194,246" paints its
		// series Color(89,194,246). A missing or malformed entry throws here, before any image is
		// saved.
		for(int i=0;i<seriesNames.length;i++){
			String[] rgbArr;
			String rgbStr= colors[i];
			rgbArr=rgbStr.split(",");
			Color c=new Color(Integer.parseInt(rgbArr[0]),Integer.parseInt(rgbArr[1]),Integer.parseInt(rgbArr[2]));
			getCategoryPlot().getRenderer().setSeriesPaint(i,c);
		}

		// Category margins depend on the number of bars so that one or two bars display properly.
		double[] widthArr=getWidths(dataset.getColumnCount());
		getCategoryPlot().getDomainAxis().setLowerMargin(widthArr[0]);
		getCategoryPlot().getDomainAxis().setUpperMargin(widthArr[1]);

		JFreeChart chart = getChart();
		chart.setBackgroundPaint(Color.white);

			// Returns the saved image's file name; any failure while saving or writing the map is
			// printed and null is returned.
			try {
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				String RxFilename = FacilitiesServletUtilities.saveChartAsPNG(chart, WIDTH, HEIGHT, info, session);
				// With no writer only the image file is produced. Otherwise the image map, named
				// after the file, is written so the bars become clickable and show tooltips.
				if(out!=null){
					ChartUtilities.writeImageMap(out, RxFilename, info, true);
					out.flush();
				}

				return RxFilename;
			} catch (Exception e) {
				System.out.println("Error while Creating Graph." + e);
			}

			return null;
	}


	/**
	 * Returns the lower and upper category margins as fractions of the axis, shrinking as bars are
	 * added. One bar gets 0.35 and 0.45, and six or more get 0.03 each. A count of zero or less
	 * leaves both margins at 0.0.
	 */
	private double[] getWidths(int size){
		double[] widthArr=new double[2];
		if(size==1){
			widthArr[0]=0.35;
			widthArr[1]=0.45;            
		}
		if(size==2){
			widthArr[0]=0.15;
			widthArr[1]=0.3;
		}
		if(size==3){
			widthArr[0]=0.12;
			widthArr[1]=0.25;
		}
		if(size==4){
			widthArr[0]=0.1;
			widthArr[1]=0.25;
		}
		if(size==5){
			widthArr[0]=0.1;
			widthArr[1]=0.2;
		}
		if(size>=6){
			widthArr[0]=0.03;
			widthArr[1]=0.03;
		}
		return widthArr;
	}
}

/*
 * Adjusts a cewolf chart according to its plot type and its parameters. Category plots get
 * whole-number range ticks and, for report type 3, two set series colours. Pie plots can drop
 * their labels and outline. Other plot types are left unchanged.
 */
package com.adventnet.servicedesk.helpdesk.reports.utils;

import de.laures.cewolf.ChartPostProcessor;

import java.awt.Color;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;

public class ReportPostProcessor implements ChartPostProcessor  {
	
	
	
    /**
     * Being synchronized makes calls on one instance run one at a time.
     */
    public synchronized void processChart (final Object chart, final Map params) {
			System.out.println("here inside process chart...");
			JFreeChart jfc = (JFreeChart) chart;
			Plot plot = jfc.getPlot();
			System.out.println("plot is "+plot.getClass());
			
			if(plot instanceof CategoryPlot){
				setCategoryPlotProps(jfc, params);
			}else if(plot instanceof PiePlot){
				setPiePlotProps(jfc, params);
			}else{
				System.out.println("Does not support any other plot now...");
			}
			
		}   
		
		private void setCategoryPlotProps(JFreeChart ch, Map ps){
			System.out.println("inside category plot");
			CategoryPlot pt = (CategoryPlot) ch.getPlot();
			System.out.println("before value axis");
			
			ValueAxis rangeAxis = pt.getRangeAxis();
			// Integer tick units keep count axes from showing fractional steps such as 0.5.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			pt.setRangeAxis(rangeAxis);
			
			System.out.println("ps in postprocessor is ::-> "+ps);
			
			Integer ret = new Integer("3");
			if( (ps!=null) && ps.get("repType") != null ){
				// Matches only an Integer equal to 3; a String "3" does not equal the Integer.
				// Series 0 and 1 then take colours from Color.decode, which reads strings such as
				// "#FF0000" or "0xFF0000".
				if(ps.get("repType").equals(ret)){
					System.out.println("inside reptype is is 3");
					
					String colorStr1 = (String) ps.get("color_non_overdue");
					System.out.println("colorStr1 : "+colorStr1);
					pt.getRenderer().setSeriesPaint(0, Color.decode(colorStr1));
					
					String colorStr2 = (String) ps.get("color_overdue");
					System.out.println("colorStr2 : "+colorStr2);
					pt.getRenderer().setSeriesPaint(1, Color.decode(colorStr2));
				}
			}
			
			
		}
		private void setPiePlotProps(JFreeChart ch, Map ps){
			PiePlot pp = (PiePlot) ch.getPlot();
			
			
			// Only the presence of a key matters here. Any non-null value, even "false", turns the
			// labels or the outline off.
			if((ps!=null) && (ps.get("disable_label") != null)){
				pp.setLabelGenerator(null);
				pp.setBackgroundAlpha(0.0f);
			}
			if((ps!=null) && (ps.get("disable_border") != null)){
				pp.setOutlinePaint(null);
			}
			
			
		}

}

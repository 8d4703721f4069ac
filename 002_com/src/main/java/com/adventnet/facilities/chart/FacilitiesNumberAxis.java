/*
 * Number axis carrying a tick-and-label-within-plot flag, off by default, which the
 * boolean-argument setter writes and the no-argument overload returns.
 */
package com.adventnet.facilities.chart;

import org.jfree.chart.axis.NumberAxis;

public class FacilitiesNumberAxis extends NumberAxis 
{
	
	boolean tickAndLabelSpaceWithInPlot = false;
	
	public void setTickAndLabelSpaceWithInPlot(boolean value)
    {
    	this.tickAndLabelSpaceWithInPlot = value;
    }
    public boolean setTickAndLabelSpaceWithInPlot()
    {
    	return this.tickAndLabelSpaceWithInPlot;
    }
    
    
}

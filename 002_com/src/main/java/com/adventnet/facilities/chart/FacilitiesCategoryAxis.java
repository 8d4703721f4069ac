/*
 * Category axis for the facilities charts that carries a tick-and-label-within-plot flag, off by
 * default, and a tick label gap that is 1 unless the two-argument constructor supplies another
 * value.
 */
package com.adventnet.facilities.chart;

import org.jfree.chart.axis.CategoryAxis;

public class FacilitiesCategoryAxis extends CategoryAxis {

	private boolean tickAndLabelSpaceWithInPlot = false;
	private int tickLabelGap = 1;
	private int categoryLabelPositionOffset=16;
	
    public FacilitiesCategoryAxis(String label,int tickLabelGap) {
		
        super(label);
		this.tickLabelGap =  tickLabelGap;
	}
 
	 public FacilitiesCategoryAxis(String label) {
			
	        super(label);
			
	    }
    
    

    public void setTickAndLabelSpaceWithInPlot(boolean value)
    {
    	this.tickAndLabelSpaceWithInPlot = value;
    }
    
    public boolean getTickAndLabelSpaceWithInPlot()
    {
    	return this.tickAndLabelSpaceWithInPlot;
    }
	
	
}

/*
 * Renders stacked 3D bars for StackedBarChart, and picks bar and legend colours itself when no
 * sevInfo string is given. In that case series 0 and 1 get fixed colours and later series take
 * FDGraphGenerator.getBarColors. The 3D depth can be pinned to fixed x and y offsets, 8 by
 * default, through setFixedOffset instead of using the inherited ones. drawItem_org draws one item
 * by hand. It stacks the value on the positive or negative total of the earlier rows, fills the
 * front, side and top faces, outlines them, and registers a hover entity carrying a tooltip and a
 * URL.
 */
package com.adventnet.facilities.chart;

import com.adventnet.facilities.query.util.FDGraphGenerator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;

public class FacilitiesStackedBarRenderer3D extends StackedBarRenderer3D {
	
	/**
	 * Only tested against null: when null, getItemPaint and getLegendItem substitute their own
	 * colours, and otherwise the inherited series paints are used.
	 */
	String sevInfo = null;
	/**
	 * When true, getXOffset and getYOffset return fixedXOffset and fixedYOffset instead of the 15
	 * and 10 given to the superclass.
	 */
	private boolean fixedOffset = false;
	private double fixedXOffset = 8;
	private double fixedYOffset = 8;
	/**
	 * Supplies the legend outline stroke for the legend items rebuilt in getLegendItem.
	 */
	StackedBarChart combinedChart;
	
	public FacilitiesStackedBarRenderer3D(String sevInfo,StackedBarChart combinedChart) throws Exception {
		
		 super(15,10);
		 this.sevInfo=sevInfo;
		 this.combinedChart = combinedChart;
	}
	
	  /**
	   * Returns the x-offset for the 3D effect.
	   * 
	   * @return The offset (in Java2D units).
	   */
	  public double getXOffset() {
	    if (this.fixedOffset) {
	      return getFixedXOffset();
	    } else {
	      return super.getXOffset();
	    }
	  }
	  
	  /**
	   * Returns the y-offset for the 3D effect.
	   * 
	   * @return The offset (in Java2D units).
	   */
	  public double getYOffset() {
	    if (this.fixedOffset) {
	      return getFixedYOffset();
	    } else {
	      return super.getYOffset();
	    }
	  }
	  
	  public void setFixedYOffset(double val){
		  fixedYOffset=val;
	  }
	  
	  public void setFixedXOffset(double val){
		  fixedXOffset=val;
	  }
	  
	  public double getFixedYOffset(){
		  return fixedYOffset;
	  }
	  
	  public double getFixedXOffset(){
		  return fixedXOffset;
	  }

	public void setFixedOffset(boolean fixedOffset) {
		this.fixedOffset = fixedOffset;
	}
	  
	public boolean getFixedOffset(){
		return fixedOffset;
	}
	
	  
	public void drawItem_org(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot, CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column)
	{
		System.out.println("drawItem_org>>>>>>>>>");
		double xOffset = this.getXOffset();
	    double yOffset = this.getYOffset();
	    Number dataValue = dataset.getValue(row, column);
	    
	    
	    if (dataValue == null) {
	      return;
	    }

	    double value = dataValue.doubleValue();
	    Rectangle2D.Double adjusted = null;
	    // Shrinks the plot area to leave room for the 3D depth. It is shifted down by yOffset, its
	    // width changes by 10 minus xOffset and its height drops by yOffset plus 5. With offsets
	    // 15 and 10, a 400x200 area becomes 395 wide and 185 tall and starts 10 lower.
	    adjusted = new Rectangle2D.Double(
	      dataArea.getX(), 
	      dataArea.getY() + this.getYOffset(), 
	      dataArea.getWidth() - this.getXOffset()+10, 
	      dataArea.getHeight() - this.getYOffset()-5
	    );
	    

	    PlotOrientation orientation = plot.getOrientation();

	    RectangleEdge domainAxisLocation = plot.getDomainAxisEdge();

	    // start of the bar along the category axis
	    double categoryStart = domainAxis.getCategoryMiddle(column, 
	        getColumnCount(), adjusted, domainAxisLocation) - state.getBarWidth() / 2.0;
	    
	    double positiveBase = 0.0;
	    double negativeBase = 0.0;
	    
	    // Sums the earlier rows of this column separately by sign, so a positive value stacks on
	    // the positive total and any other value on the negative total; null cells are skipped.
	    // For rows 5, -2 and 3, row 2 gets a positive base of 5.
	    for (int i = 0; i < row; i++) {
	      Number v = dataset.getValue(i, column);
	      if (v != null) {
	        double d = v.doubleValue();
	        if (d > 0.0D) {
	          positiveBase += d;
	        } else {
	          negativeBase += d;
	        }
	      }
	    }
	    
	    RectangleEdge rangeAxisLocation = plot.getRangeAxisEdge();
	    double translatedBase;
	    double translatedValue;
	    if (value > 0.0D) {
	      translatedBase = rangeAxis.valueToJava2D(positiveBase, adjusted, 
	          rangeAxisLocation);
	      translatedValue = rangeAxis.valueToJava2D(positiveBase + value, 
	          adjusted, rangeAxisLocation);
	    } else {
	      translatedBase = rangeAxis.valueToJava2D(negativeBase, adjusted, 
	          rangeAxisLocation);
	      translatedValue = rangeAxis.valueToJava2D(negativeBase + value, 
	          adjusted, rangeAxisLocation);
	    }
	    
	    // barL0 takes the smaller Java2D coordinate of the two ends, because the axis may map
	    // larger values to smaller pixel coordinates. The bar length never falls below
	    // getMinimumBarLength().
	    double barL0 = Math.min(translatedBase, translatedValue);
	    double barLength = Math.max(Math.abs(translatedValue - translatedBase), 
	        getMinimumBarLength());
	    Rectangle2D.Double bar = null;
	    if (orientation == PlotOrientation.HORIZONTAL) {
	      bar = new Rectangle2D.Double(barL0, categoryStart, barLength, 
	          state.getBarWidth());
	    }
	    else {
	      bar = new Rectangle2D.Double(categoryStart, barL0, state.getBarWidth(), 
	          barLength);
	    }
	    // getItemPaint is this class's override, so the sevInfo rule picks the colour of the front
	    // face.
	    Paint itemPaint = getItemPaint(row, column);
	    g2.setPaint(itemPaint);
	    g2.fill(bar);
	    


	    // Corners for the 3D faces, with the depth trimmed by 16 along x and 12 along y. With
	    // offsets 15 and 10, the back edge sits 1 unit left of and 2 units below the front edge.
	    double x0 = bar.getMinX();
	    double x1 = x0 + getXOffset()-16;
	    double x2 = bar.getMaxX();
	    double x3 = x2 + getXOffset()-16;

	    double y0 = bar.getMinY() - this.getYOffset()+12 ;
	    double y1 = bar.getMinY();
	    double y2 = bar.getMaxY() - this.getYOffset()+12 ;
	    double y3 = bar.getMaxY();

	    GeneralPath bar3dSide = null;
	    GeneralPath bar3dTop = null;
	    // The side face is drawn for positive values and for every vertical bar. It uses a darker
	    // shade of the item paint only when that paint is a Color.
	    if (value > 0.0D || orientation == PlotOrientation.VERTICAL) {
	      bar3dSide = new GeneralPath();
	      bar3dSide.moveTo((float)x2, (float)y3);
	      bar3dSide.lineTo((float)x2, (float)y1);
	      bar3dSide.lineTo((float)x3, (float)y0);
	      bar3dSide.lineTo((float)x3, (float)y2);
	      bar3dSide.closePath();

	      if ((itemPaint instanceof Color)) {
	        g2.setPaint(((Color)itemPaint).darker());
	      }
	      g2.fill(bar3dSide);
	    }
	    // The top face is drawn for positive values and for every horizontal bar. It is filled
	    // with whatever paint the previous step left, which is the darker shade when a side face
	    // was drawn.
	    if (value > 0.0D || orientation == PlotOrientation.HORIZONTAL) {
	      bar3dTop = new GeneralPath();
	      bar3dTop.moveTo((float)x0, (float)y1);
	      bar3dTop.lineTo((float)x1, (float)y0);
	      bar3dTop.lineTo((float)x3, (float)y0);
	      bar3dTop.lineTo((float)x2, (float)y1);
	      bar3dTop.closePath();

	      g2.fill(bar3dTop);
	    }
	    
	    // Outlines are skipped for bars 3 units wide or narrower.
	    if (state.getBarWidth() > 3) {
	      g2.setStroke(getItemOutlineStroke(row, column));
	      g2.setPaint(getItemOutlinePaint(row, column));
	      g2.draw(bar);
	      if (bar3dSide != null) {
	        g2.draw(bar3dSide);
	      }
	      if (bar3dTop != null) {
	        g2.draw(bar3dTop);
	      }
	    }
	    
	    

	    // Hover entities are recorded only when rendering info with an entity collection is
	    // present. The entity's tooltip is the item label generator's text, and its link comes
	    // from the item URL generator when one is set.
	    if (state.getInfo() != null) {
	      EntityCollection entities = state.getInfo().getOwner()
	        .getEntityCollection();
	      if (entities != null) {
	        String tip = null;
	        CategoryItemLabelGenerator generator = getItemLabelGenerator(
	          row, column);
	        if (generator != null) {
	          tip = generator.generateLabel(dataset, row, column);
	        }
	        String url = null;
	        if (getItemURLGenerator(row, column) != null) {
	          url = getItemURLGenerator(row, column).generateURL(
	            dataset, row, column);
	        }
	        CategoryItemEntity entity = new CategoryItemEntity(bar, tip, url, 
	          dataset, row, dataset.getColumnKey(column), column);
	        entities.add(entity);
	      }
	    }
		
	}
	
	/**
	 * With no sevInfo, row 0 is painted #a6ce39, row 1 #59c2f6 and any other row gets the colour
	 * FDGraphGenerator.getBarColors returns; the column is not used. With sevInfo set, the
	 * inherited series paint is returned, such as one set by StackedBarChart.createChart.
	 */
	public Paint getItemPaint(int row, int column){
		
		System.out.println(" Inside getItemPaint() <--> sevInfo>>>>>"+sevInfo);
    	System.out.println(" dataset>>>>>"+row+"::::::::::::::::: series>>>>>"+column);
		
		if(sevInfo == null){
			if(row == 0){
	    		
				System.out.println("dataset==0>>>>>"+Color.decode("#a6ce39"));
	    		return Color.decode("#a6ce39");
	    	}
			else if(row == 1){
	    		
				System.out.println("dataset==1>>>>>"+Color.decode("#59c2f6"));
	    		return Color.decode("#59c2f6");
	    	}else{
	    		System.out.println("dataset>>>>>"+row);
	    		return FDGraphGenerator.getBarColors(row);
	    	}
	    }
	    else{
	    		System.out.println("super.getItemPaint(dataset, series)>>>>>"+super.getItemPaint(row, column));
	    	return super.getItemPaint(row, column);
	    }
		
	}
	
	
	/**
	 * With no sevInfo, rebuilds the inherited legend item with its label reused as the
	 * description, no tooltip or URL, and the same shape. Its fill matches getItemPaint for that
	 * series, its outline stroke comes from combinedChart and its outline paint is #fcd755. With
	 * sevInfo set, the inherited item is returned unchanged. Any exception, such as a null
	 * inherited item during rebuilding, is printed and null is returned.
	 */
	public LegendItem getLegendItem(int datasetIndex, int series) { 
		
		System.out.println("dataIndex>>>>>"+datasetIndex+"::::::::series"+series);
		try {			
			LegendItem li = super.getLegendItem(datasetIndex, series);
			if(sevInfo == null){ 				
				if(series == 0){
		    		li = new LegendItem(li.getLabel(),li.getLabel(),null, null, li.getShape(),Color.decode("#a6ce39"),combinedChart.getLegendOutlineStroke(),Color.decode("#fcd755"));
		    	}
				else if(series == 1){
		    		li = new LegendItem(li.getLabel(),li.getLabel(),null, null, li.getShape(),Color.decode("#59c2f6"),combinedChart.getLegendOutlineStroke(),Color.decode("#fcd755"));
		    	}
		    	else
		    	{
		    		System.out.println("Inside else:::::::series"+series);
		    		System.out.println("FDGraphGenerator.getBarColors(series):::::::"+FDGraphGenerator.getBarColors(series));
		    		li = new LegendItem(li.getLabel(),li.getLabel(),null, null, li.getShape(),FDGraphGenerator.getBarColors(series),combinedChart.getLegendOutlineStroke(),Color.decode("#fcd755"));
		    	}
		    }
		    return li;
		}
		catch (Exception exp) {
		exp.printStackTrace();
		}
		
		return null;
		 
	}
	
	

}

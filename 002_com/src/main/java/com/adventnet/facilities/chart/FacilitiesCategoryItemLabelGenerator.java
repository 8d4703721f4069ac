/*
 * Builds tooltip text for category chart items by filling a text template with the item's category
 * key, formatted value and series key. The template is looked up per series in the special
 * patterns, keyed by the series row key, and falls back to the default tooltip pattern. Values are
 * formatted in US number style, with grouping, and rounded to maxDecimals fraction digits, which
 * is zero unless the four-argument constructor is used.
 */
package com.adventnet.facilities.chart;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

public class FacilitiesCategoryItemLabelGenerator extends StandardCategoryItemLabelGenerator{

	private String toolTipPattern = null;
	private Properties specialPatterns = null;
	private NumberFormat nf = null;
	
	public FacilitiesCategoryItemLabelGenerator(String toolTipPattern){
		this(toolTipPattern,new Properties());	
	}
	
	public FacilitiesCategoryItemLabelGenerator( Properties specPatterns){
		this(null, specPatterns);
	}
	
	public FacilitiesCategoryItemLabelGenerator( String toolTipPattern, Properties specialPatterns){
		this(toolTipPattern, specialPatterns, 0);
	}
	
	/**
	 * A null specialPatterns is replaced by an empty Properties, so generateToolTip's lookup
	 * always has a table to read. With maxDecimals 0, 1234.6 formats as "1,235".
	 */
	public FacilitiesCategoryItemLabelGenerator(String toolTipPattern, Properties specialPatterns, int maxDecimals){
		 this.toolTipPattern=toolTipPattern;
		 if(specialPatterns != null){
			 this.specialPatterns=specialPatterns;
		 }else{
			 this.specialPatterns=new Properties();
		 }
		 this.nf=NumberFormat.getInstance(Locale.US);
		 this.nf.setMaximumFractionDigits(maxDecimals);
		 
	};
	  
	public String generateToolTip(CategoryDataset data, int series, int category){
		
		System.out.println("Inside generateToolTip()>>>>>>>>>>>>>>>>>>>>");
		
		System.out.println("data>>>>>>"+data+":::::::::series>>>>>>>>>>"+series+":::::::::::category>>>>>>>>"+category);
		
		String seriesStr=data.getRowKey(series).toString();
	    String pattern=specialPatterns.getProperty(seriesStr, toolTipPattern);
	    Number value=data.getValue(series,category);
	   
	    
	    System.out.println("seriesStr>>>>>>"+seriesStr);
	    System.out.println("pattern>>>>>>"+pattern);
	    System.out.println("value>>>>>>"+value);
	    
	    // An empty cell in the dataset gets no tooltip.
	    if(value==null){
	    	return null;
	    }else{
	    	// Placeholders are replaced in the order $category, $value, $series, and the backslash
	    	// makes the regex match a literal dollar sign. For example, "$series: $value" with
	    	// series "Open" and value 3 gives "Open: 3".
	    	pattern=findAndReplaceAll(pattern, "\\$category", data.getColumnKey(category).toString());
			pattern=findAndReplaceAll(pattern, "\\$value", nf.format(value.doubleValue()));
			pattern=findAndReplaceAll(pattern, "\\$series", seriesStr);
			
			return pattern;
	    }
	 
	}
	
	/**
	 * The replacement text is quoted before Matcher.replaceAll, so any '$' or '\' in it is taken
	 * literally.
	 */
	private String findAndReplaceAll(String source, String find, String replace){
		Pattern pattern=Pattern.compile(find);
		Matcher matcher=pattern.matcher(source);
		return matcher.replaceAll(Matcher.quoteReplacement(replace));
	}
	
	
}

/*
 * Supplies the link URL for each bar of a category chart by looking it up in a nested map. The
 * outer map is keyed by category index as an Integer, and each inner map is keyed by series index
 * as a decimal string and holds the URL.
 */
package com.adventnet.facilities.chart;

import java.util.Map;

import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

public class AvailabilityURLGenerator extends StandardCategoryURLGenerator
{

	Map linkMap = null;
	

	@SuppressWarnings("unchecked")
	public AvailabilityURLGenerator(Map linkMap)
	{  
		super();
		this.linkMap =  linkMap;
		
	}

	/**
	 * Returns null, meaning no link, when the category has no inner map or the series has no
	 * entry; series 2 of category 0 reads linkMap.get(Integer 0).get("2").
	 */
	public String generateURL(CategoryDataset dataset, int series, int category)
       {
            String result =  null;
            Map seriesNamesVsUrl = (Map) linkMap.get(new Integer(category));
           
            if(seriesNamesVsUrl !=null)
            {
                result = (String)seriesNamesVsUrl.get(series+"");
                if(result != null){
                	return result;
                }
            }
            return null;
        }
  
	
	
	
	
}

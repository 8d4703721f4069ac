/*
 * Supplies JFreeChart category datasets to cewolf charts from a TreeMap passed in the
 * "finalResult" parameter. produceDataset returns null when that map is absent. It hands off to
 * getStackedBarData when "repType" is "stackedHorizontalBar", and otherwise turns each key-value
 * pair into one bar. hasExpired always answers false, and getProducerId returns a fixed id.
 */
package com.adventnet.servicedesk.helpdesk.reports.utils;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jfree.data.category.DefaultCategoryDataset;

public class PageViewCountData implements DatasetProducer, Serializable 
{
    public Object produceDataset(Map params) throws DatasetProduceException 
	{
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		System.out.println("params : "+params);
		TreeMap resMap = (TreeMap) params.get("finalResult");
		System.out.println("resMap is : "+resMap);
		if(resMap == null){
			return null;
		}
		
		String repType = (String) params.get("repType");
		System.out.println("repType : "+repType);
		
		// Any other repType, null included, falls through to the flat layout below, where
		// categories follow the TreeMap's sorted key order.
		if(repType != null && repType.equals("stackedHorizontalBar")){
			return getStackedBarData(resMap);
		}
		
		Set set = resMap.entrySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			String categoryName = (String) entry.getKey();
			System.out.println(" aaaaaaaaa : "+entry.getValue());
			Object obj = entry.getValue();
			if(obj instanceof Integer){
				Integer categoryCount = (Integer) entry.getValue();
				System.out.println("categoryName : "+categoryName);
				System.out.println("categoryCount : "+categoryCount);
				// Using the name as both the series key and the category key makes each entry its
				// own series in its own column, so each bar gets a distinct series colour. Values
				// that are neither Integer nor Double are skipped.
				dataset.addValue(categoryCount, categoryName, categoryName);
			}else if(obj instanceof Double){
				Double categoryCount = (Double) entry.getValue();
				System.out.println("categoryName : "+categoryName);
				System.out.println("categoryCount : "+categoryCount);
				dataset.addValue(categoryCount.doubleValue(), categoryName, categoryName);
			}
			
		}
        return dataset;
    }
	
	/**
	 * Expects each value of tm to be a TreeMap from section name to Integer. Each section becomes
	 * a series stacked within its category. For example, {"Open": {"High": 2, "Low": 5}} gives two
	 * segments, 2 and 5, stacked in the Open column.
	 */
	public DefaultCategoryDataset getStackedBarData(TreeMap tm){
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		Set set = tm.entrySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			String categoryName = (String) entry.getKey();
			System.out.println("category :: "+categoryName);
			
			TreeMap atm = (TreeMap) entry.getValue();
			System.out.println("atm is :: "+atm);
			
			Set set1 = atm.entrySet();
			Iterator it1 = set1.iterator();
			while(it1.hasNext()){
				Map.Entry entry1 = (Map.Entry) it1.next();
				String sectionName = (String) entry1.getKey();
				System.out.println("sectionName :: "+sectionName);
				
				Integer sectionValue = (Integer) entry1.getValue();
				System.out.println("sectionValue :: "+sectionValue);
				dataset.addValue(sectionValue, sectionName, categoryName);
			}
		}
		return dataset;
	}
	
	
    public boolean hasExpired (Map params, Date since)
	{
        return false;
    }

    public String getProducerId()
	{
        return "PageViewCountData DatasetProducer";
    }
}

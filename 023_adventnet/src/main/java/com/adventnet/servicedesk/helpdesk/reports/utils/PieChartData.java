/*
 * Builds a JFreeChart pie dataset from the TreeMap in the "finalResult" parameter. Each entry
 * becomes one slice, with the key as its label and the value as its size. Slices follow the
 * TreeMap's sorted key order, and hasExpired always answers false.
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

import org.jfree.data.general.DefaultPieDataset;

public class PieChartData implements DatasetProducer, Serializable 
{
    public Object produceDataset(Map params) throws DatasetProduceException 
	{
        DefaultPieDataset dataset = new DefaultPieDataset();
		System.out.println("params : "+params);
		TreeMap resMap = (TreeMap) params.get("finalResult");
		System.out.println("resMap is : "+resMap);
		
		Set set = resMap.entrySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			String categoryName = (String) entry.getKey();
			// Each value must be an Integer. Any other type fails this cast with a
			// ClassCastException.
			Integer categoryCount = (Integer) entry.getValue();
			System.out.println("categoryName : "+categoryName);
			System.out.println("categoryCount : "+categoryCount);
			
			dataset.setValue(categoryName, categoryCount);
			
		}

        return dataset;
    }

    public boolean hasExpired (Map params, Date since)
	{
        return false;
    }

    public String getProducerId()
	{
        return "PageViewCountData_Pie DatasetProducer";
    }
}

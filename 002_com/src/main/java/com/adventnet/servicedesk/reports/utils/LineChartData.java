/*
 * Feeds a cewolf line chart from the LinkedHashMap passed under finalResult. Each String key
 * becomes a category and each Integer or Double value a point, all in one series, in the map's
 * insertion order. The dataset is rebuilt on each call and never reported as expired.
 */
package com.adventnet.servicedesk.reports.utils;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jfree.data.category.DefaultCategoryDataset;

public class LineChartData implements DatasetProducer,Serializable {
    
    public Object produceDataset(Map params) throws DatasetProduceException {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String categoryName;
 
        System.out.println("params : " + params);
        // A missing finalResult throws NullPointerException at entrySet, and a map of another
        // class fails the cast.
        LinkedHashMap resMap = (LinkedHashMap) params.get("finalResult");
        System.out.println("resMap is : " + resMap);
        Set set = resMap.entrySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            categoryName = (String) entry.getKey();
            Object obj = entry.getValue();
            
            // Values other than Integer or Double, null included, are skipped. Every point goes in
            // the row Count with the category as column, so {Jan=3, Feb=5.5} draws one line, Jan 3
            // then Feb 5.5.
            if(obj instanceof Integer){
                    Integer categoryCount = (Integer) entry.getValue();
                    System.out.println("categoryName : "+categoryName);
                    System.out.println("categoryCount : "+categoryCount);
                    dataset.setValue(categoryCount,"Count",categoryName);
                
            }else if(obj instanceof Double){
                    Double categoryCount = (Double) entry.getValue();
                    System.out.println("categoryName : "+categoryName);
                    System.out.println("categoryCount : "+categoryCount);
                    dataset.setValue(categoryCount,"Count",categoryName);
            }
        }
        return dataset;
    }
 
    /**
     * A cached dataset is never treated as expired.
     */
    public boolean hasExpired(Map params, Date since) {
        return false;
    }
 
    // return producer id
    public String getProducerId() {
        return "LineChartData_Line DatasetProducer";
    }
}

/*
 * Feeds a cewolf pie chart from the TreeMap passed under finalResult. Each String key becomes a
 * slice sized by its Integer or Double value, in key order.
 */
package com.adventnet.servicedesk.reports.utils;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jfree.data.general.DefaultPieDataset;

public class PieChartData implements DatasetProducer,Serializable {
    
    public Object produceDataset(Map params) throws DatasetProduceException {
        DefaultPieDataset dataset = new DefaultPieDataset();
        String categoryName;
 
        System.out.println("params : " + params);
        // A missing finalResult throws NullPointerException at entrySet.
        TreeMap resMap = (TreeMap) params.get("finalResult");
        System.out.println("resMap is : " + resMap);
        Set set = resMap.entrySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            categoryName = (String) entry.getKey();
            Object obj = entry.getValue();
            
            // Values other than Integer or Double are skipped, so {Closed=3, Open=5.5} gives two
            // slices while a null value adds none.
            if(obj instanceof Integer){
                    Integer categoryCount = (Integer) entry.getValue();
                    System.out.println("categoryName : "+categoryName);
                    System.out.println("categoryCount : "+categoryCount);
                    dataset.setValue(categoryName,categoryCount);
                
            }else if(obj instanceof Double){
                    Double categoryCount = (Double) entry.getValue();
                    System.out.println("categoryName : "+categoryName);
                    System.out.println("categoryCount : "+categoryCount);
                    dataset.setValue(categoryName,categoryCount);        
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
        return "PageViewCountData_Pie DatasetProducer";
    }
}

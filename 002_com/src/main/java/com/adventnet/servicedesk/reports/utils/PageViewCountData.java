/*
 * Feeds a cewolf bar chart from the TreeMap passed under finalResult, so categories come out in
 * key order. By default each category gets its own one-bar series; when repType is
 * stackedHorizontalBar, each value is instead an inner TreeMap of sections, stacked within one bar
 * per category. A null map gives no dataset.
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

import org.jfree.data.category.DefaultCategoryDataset;

public class PageViewCountData implements DatasetProducer,Serializable {
    
    public Object produceDataset(Map params) throws DatasetProduceException {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        String categoryName;
 
        System.out.println("params : " + params);
        TreeMap resMap = (TreeMap) params.get("finalResult");
        
        System.out.println("resMap is : " + resMap);
        // Returns null here instead of throwing, unlike the pie and line producers.
        if(resMap ==null){
            return null;
        }
       String repType= (String)params.get("repType");
       System.out.println("repType : "+repType);
        
       // Only this exact text picks the nested layout; any other repType, or none, uses the flat
       // one.
       if(repType != null && repType.equals("stackedHorizontalBar")){
              return getStackedBarData(resMap);
       }
        Set set = resMap.entrySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            categoryName = (String) entry.getKey();
            System.out.println(" aaaaaaaaa : "+entry.getValue());
            Object obj= entry.getValue();
            // Values other than Integer or Double are skipped.
            if( obj instanceof Integer){
                Integer categoryCount = (Integer) entry.getValue();
                System.out.println("categoryName : "+categoryName);
                System.out.println("categoryCount : "+categoryCount);
                // Row and column are both the category, so {Closed=3, Open=5} yields cells
                // (Closed,Closed)=3 and (Open,Open)=5, giving each bar its own series and colour.
                dataset.addValue(categoryCount,categoryName,categoryName);
            }else if(obj instanceof Double){
                Double categoryCount = (Double) entry.getValue();
                System.out.println("categoryName : "+categoryName);
                System.out.println("categoryCount : "+categoryCount);
                dataset.addValue(categoryCount.doubleValue(),categoryName ,categoryName);
                
            
        }
        }
        return dataset;
    }
    /**
     * Sections become rows and categories columns, so {Jan={High=2, Low=1}} draws one Jan bar
     * stacked from High 2 and Low 1; both levels keep TreeMap key order.
     */
    public DefaultCategoryDataset getStackedBarData(TreeMap tm){
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        Set set = tm.entrySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            String categoryName = (String) entry.getKey();
            System.out.println("category :: "+categoryName);
           TreeMap atm = (TreeMap)entry.getValue();
           System.out.println("atm is :: "+atm);
           Set set1 = atm.entrySet();
           Iterator it1 = set1.iterator();
           while(it1.hasNext()){
               Map.Entry entry1=(Map.Entry)it1.next();
               String sectionName = (String) entry1.getKey();
               System.out.println("sectionName :: "+sectionName);
               // Section values must be Integer; any other class fails the cast.
               Integer sectionValue = (Integer)entry1.getValue();
               System.out.println("sectionValue :: "+sectionValue);
               dataset.addValue(sectionValue,sectionName,categoryName);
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
        return "PageViewCountData DatasetProducer";
    }
}

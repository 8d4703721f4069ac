/*
 * Splits an ordered list of names into two groups by alternating position, prefixing each name. It
 * offers both groups as lists, as space-joined strings, and the second group as a quoted comma
 * list for an IN criterion.
 */
package com.adventnet.sas.datagrowth;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataDistributionConfig {

    List origCluster = new ArrayList();
    List newCluster = new ArrayList();
    String origClusterCriteria = null;
    String newClusterCriteria = null;

    /**
     * Items at even positions go to origCluster and odd ones to newCluster. Example: [a, b, c]
     * with prefix p_ gives orig [p_a, p_c], new [p_b] and criteria 'p_b'. Every item must be a
     * String.
     */
    public DataDistributionConfig(List contentsInOrder, String prefix) {
        Iterator contents = contentsInOrder.iterator();
        while (contents.hasNext()) {
            String name = prefix + (String) contents.next();
            origCluster.add(name);
            if (contents.hasNext()) {
                String fsName = prefix + (String) contents.next();
                newCluster.add(fsName);
                if (newClusterCriteria != null) {
                    newClusterCriteria = newClusterCriteria + "," + "'" + fsName + "'";
                } else {
                    newClusterCriteria = "'" + fsName + "'";
                }
            }
        }
    }

    /**
     * Returns the internal list itself, so changes by the caller show up here.
     */
    public List getDataInOrigCluster() {
        return origCluster;
    }

    public List getDataInNewCluster() {
        return newCluster;
    }

    /**
     * Empty string when no item reached the new group, for example with a one-item input.
     */
    public String getInCriteriaForNewCluster() {
        if (newClusterCriteria == null) {
            return "";
        }
        return newClusterCriteria;
    }

    public String getOrigClusterListAsString() {
        return getListAsString(origCluster, " ");
    }

    public String getNewClusterListAsString() {
        return getListAsString(newCluster, " ");
    }

    /**
     * Joins the items with the delimiter; returns null, not an empty string, for an empty list.
     */
    private String getListAsString(List list, String delimiter) {
        System.err.println("jorund test :  list ------>   " + list);
        String listAsString = null;
        for (Iterator it = list.iterator(); it.hasNext();) {
            if (listAsString != null) {
                System.err.println("jorund test 111111 :  listAsString  " + listAsString);
                listAsString = listAsString + delimiter + (String) it.next();
            } else {
                System.err.println("jorund test 222222 :  listAsString  " + listAsString);
              listAsString = (String) it.next();
            }
        }
        return listAsString;
    }
}

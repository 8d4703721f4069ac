/*
 * Holds a cluster's public, master and slave addresses with the sorted list of its application
 * type names, filled in by Cluster's query methods.
 */
package com.adventnet.sas.provisioning.cluster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClusterDetail {
    private List<String> type = new ArrayList<String>();

    public String slaveIP;
    public String masterIP;
    public String publicIP;
    
    public ClusterDetail() {
    }

    /**
     * Sorts the given list in place and keeps that same list, so the caller's list and this object
     * share it.
     */
    public ClusterDetail(List list) {
        Collections.sort(list);
        type = list;
    }

    public ClusterDetail(String publicIP, String masterIP, String slaveIP, String typ) {
        this.publicIP = publicIP;
        this.masterIP = masterIP;
        this.slaveIP = slaveIP;

        type.add(typ);
    }

    /**
     * Re-sorting after each add keeps the types in order.
     */
    public void addType(String typ) {
        type.add(typ);
        Collections.sort(type);
    }

    public List getType() {
        return type;
    }

    public String toString() {
        return "publicIP:"+publicIP+" masterIP:"+masterIP+" slaveIP:"+slaveIP+" types:"+type;
    }
}

/*
 * Carries the facts of one node failure from ClusterMonitor to Deployer and its deployers; the
 * constructor sets the cluster fields and callers assign the rest directly.
 */
package com.adventnet.sas.provisioning.cluster;

import java.util.List;

public class FailureDetail
{

            public String publicIP;
            public Long clusterID;
            public List type;
            /**
             * failedIP is the node that died and peerIP the one that survived; isSlave tells which
             * role failedIP had.
             */
            public String failedIP;
            public String peerIP;
            public boolean isSlave;
            /**
             * Stays null until Deployer finds a free node to take the failed node's place.
             */
            public String replacementIP;

            public FailureDetail(Long clusterID,String publicIP,List type)
            {
                   this.type = type;
                   this.publicIP = publicIP;
                   this.clusterID = clusterID;
            }
            public String toString()
            {
                   return "FailureDetail: "+
                                "publicIP:"+publicIP+" "+
                                "clusterID:"+clusterID+" "+
                                "type:"+type+" "+
                                "failedIP:"+failedIP+" "+
                                "peerIP:"+peerIP+" "+
                                "isSlave:"+isSlave+" "+
                                "replacementIP:"+replacementIP;
            }
}

/*
 * Loads the grid layout from conf/SAS/components.txt under the server.dir system property and
 * keeps it in static fields. Each non-blank line holds a component name, a public IP, a master IP
 * and a slave IP separated by single spaces. Lines sharing a public IP merge into one
 * ClusterDetail with an extra type, and the public IP of a MYSQL line becomes the main database
 * address. Loading happens lazily on the first getMainDBIP call.
 */
package com.adventnet.sas.ds;

import com.adventnet.sas.provisioning.cluster.ClusterDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GridComponents {

    private static List clusterDetails = new ArrayList();
    private static String mainDBIP=null;

    private static void initialize() throws Exception{
        List components = getComponents();
        Map gridComponents = new HashMap();
        for(Iterator it = components.iterator();it.hasNext();){
            String componentDetails = (String)it.next();
            // Splitting on a single space gives empty fields for repeated spaces, and a line with
            // fewer than four fields throws IndexOutOfBoundsException.
            List comps = Arrays.asList(componentDetails.split(" "));
            comps.get(0);
            String component = (String)comps.get(0);
            String publicIP = (String)comps.get(1);
            String masterIP = (String)comps.get(2);
            String slaveIP = (String)comps.get(3);
            // If several MYSQL lines exist, the last one read wins.
            if(component.equals("MYSQL")){
                mainDBIP = publicIP;
            }
            ClusterDetail cd = (ClusterDetail)gridComponents.get(publicIP);
            if(cd==null){
                cd = new ClusterDetail(publicIP, masterIP, slaveIP, component);
                gridComponents.put(publicIP, cd);
                clusterDetails.add(cd);
            }else{
                cd.addType(component);
            }
        }
    }

    public static String getMainDBIP() throws Exception{
        // Loads only while nothing has been read yet; getClusterDetails returns an empty list
        // until this has run.
        if(mainDBIP==null && clusterDetails.isEmpty()){
            initialize();
        }
        return mainDBIP;
    }

    public static List getClusterDetails(){
        return clusterDetails;
    }

    private static List getComponents() throws Exception{
        ClassLoader loader= Thread.currentThread().getContextClassLoader();
        File file = new File(System.getProperty("server.dir")+"/conf/SAS/components.txt");
        URL url = file.toURL();
        List list = new ArrayList() ;
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        for (;;){
                String component = reader.readLine();
                if (component == null){ break;} component = component.trim();
                if (!component.equals("")){ list.add(component) ;}
        }reader.close();
        System.err.println("mira test :   list  "+list);
        return list;
    }

    public static void main(String[] args)  throws Exception{
        System.err.println("mira test :    "+getMainDBIP());
        
    }
}

/*
 * Checks before startup that the ports JBoss is configured to use can be bound, and records the
 * naming and web server ports in public static fields. checkPorts first reads
 * conf/jboss-service.xml under jboss.server.home.dir to find the first ServiceBindingManager
 * mbean's StoreURL and ServerName. It then opens that store as a URL, or else as a file, and
 * selects the server element with the matching name. For each service-config it tests the first
 * binding port, plus RmiPort for the naming service, by opening and closing a ServerSocket. An
 * unusable port exits the JVM with -1; missing configuration only logs. getPort(String,String) is
 * a separate lookup in conf/sample-bindings.xml.
 */
package com.adventnet.j2ee.deployment.system;

import com.adventnet.mfw.ConsoleOut;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ResourceCheck{
    private static Logger log = Logger.getLogger(ResourceCheck.class.getName());
    /**
     * Filled by findStoreURL and left null when the binding manager or its attribute is absent, in
     * which case verifyPorts checks nothing.
     */
    private static String serverName;
    private static String storeURL;
    private static String jbossHome;
    private static String jbossServerHome;
    /**
     * Set by verifyPorts from the matching naming service-config and null until checkPorts has
     * run; it can be "" or null when that service has no usable binding.
     */
    public static String JNDI_PORT;
    public static String WEB_SERVER_PORT;
    
    /**
     * Compared case-insensitively against service-config names in storeJndiWebServerPorts.
     */
    private static String jndiServiceObjectName="jboss:service=Naming";    
    private static String webServerObjectName="jboss.web:service=WebServer";
    
    /**
     * find run time value for StoreURL, and check ports in storeurl 
     * matches the port in file.
     **/
    public static void checkPorts() {
        // The order matters because verifyPorts reads the static fields that findStoreURL fills.
        findStoreURL();
        verifyPorts();
    }
    
    /**
     * Searches every server element in document order and returns the port of the first binding
     * under the first service-config whose name equals serviceName exactly. Returns "" if that
     * binding has no port attribute, and null if no match is found or on any read or parse error.
     */
    public static String getPort(String jbossServerHome,String serviceName){
        try {
            File jbossService=new File(jbossServerHome+File.separator+"conf/sample-bindings.xml");
            BufferedInputStream bis=new BufferedInputStream(new FileInputStream(jbossService));
            Element root;
            try{
                root = parseXML(bis);
            }finally{
                bis.close();
            }
            NodeList servers = root.getElementsByTagName("server");
            int length=servers.getLength();
            for(int i=0; i<length; i++){
                Element serverEl = (Element)servers.item(i);
                NodeList serviceConfigs = serverEl.getElementsByTagName("service-config");
                int configlength=serviceConfigs.getLength();
                for(int k=0; k<configlength;k++){
                    Element serviceConfigEl = (Element) serviceConfigs.item(k);
                    String name = serviceConfigEl.getAttribute("name");
                    if(name.equals(serviceName)){
                         NodeList bindNodeList=serviceConfigEl.getElementsByTagName("binding");
                         int bindNodelength=bindNodeList.getLength();
                         for(int l=0;l<bindNodelength;l++){
                             Element attrElement=(Element)bindNodeList.item(l);
                             String nameAttr=attrElement.getAttribute("port");
                             return nameAttr;
                         }
                    }
                }
            }
            return null;
            
        } catch (Exception x){
            x.printStackTrace();
            return null;
        }
    }
    
    /**
     * finds the runtime value of the StoreURL and the serverName
     **/
    private static void findStoreURL(){
        try {
            jbossHome = System.getProperty("jboss.home.dir");
            jbossServerHome = System.getProperty("jboss.server.home.dir");
            log.finer("jbossHome="+jbossHome);
            log.finer("jbossServerHome="+jbossServerHome);
            
            // If jboss.server.home.dir is unset, the null parent makes this a path relative to the
            // working directory.
            File jbossService=new File(jbossServerHome,"conf/jboss-service.xml");
            BufferedInputStream bis=new BufferedInputStream(new FileInputStream(jbossService));
            Element root;
            try{
                root = parseXML(bis);
            }finally{
                bis.close();
            }
            NodeList mbeans = root.getElementsByTagName("mbean");
            int length=mbeans.getLength();
            for(int i=0; i<length; i++){
                Element mbeanEl = (Element)mbeans.item(i);
                String codeAttribute=mbeanEl.getAttribute("code");
                // The code attribute only has to contain the text, so any class name that includes
                // ServiceBindingManager counts.
                int bindingManagerIndex = codeAttribute.indexOf("ServiceBindingManager");
                if(bindingManagerIndex == -1){
                    continue;
                }else{
                    NodeList attributeElements = mbeanEl.getElementsByTagName("attribute");
                    int attrLength = attributeElements.getLength();
                    for(int j=0; j<attrLength; j++){
                        Element attrEl = (Element) attributeElements.item(j);
                        String attrName = attrEl.getAttribute("name");
                        if(attrName != null && attrName.equals("StoreURL")){
                            // If the attribute appears more than once, the last value read wins.
                            storeURL = getTextValue(attrEl);
                            log.finer ("storeURL="+storeURL);
                        }else if(attrName != null && attrName.equals("ServerName")){
                            serverName = getTextValue(attrEl);
                            log.finer("serverName="+serverName);
                        }
                    }
                    // Only the first matching mbean is examined, even when it lacks StoreURL or
                    // ServerName.
                    return;//since the serviceManager is found the do not process 
                    //further
                }
            }
        }catch(Exception ex){
            log.severe("Finding StoreURL failed");
            log.log(Level.SEVERE,ex.getMessage(),ex);
        }
    }
    
    private static void verifyPorts(){
        if(serverName == null || storeURL == null){
            log.info("Unable to do Resource Check for ServerName="+serverName+" StoreURL="+storeURL);
            return;
        }
        
        //first try to make url out of the storeURL, if it fails then it May 
        //be a file, and so check for the existence of the file
        
        InputStream storeURLStream = null;
        
        try{
            // A value with a scheme such as "file:" or "http:" opens here; a plain path like
            // conf/bindings.xml has no protocol, so it throws and falls through to the file check.
            URL url = new URL(storeURL);
            storeURLStream = url.openStream();
        }catch(Exception ex){
            log.log(Level.FINEST,ex.getMessage(),ex);
            //now check the existence of the file
            File storeFile = new File(storeURL);
            if(!storeFile.exists()){
                log.warning("The StoreURL specified is not present");
                return;
            }else{
                try{
                    storeURLStream = new BufferedInputStream(new FileInputStream(storeFile));
                }catch(Exception ex1){
                    log.log(Level.FINER,ex1.getMessage(),ex1);
                    log.finer("Unable to open file "+storeFile);
                    return;
                }
            }
        }
        try{
            Element root;
            try{
                root = parseXML(storeURLStream);
            }finally{
                storeURLStream.close();
            }
            // The first server element whose name attribute equals ServerName exactly is checked;
            // a store without one logs each name at finer level and checks nothing.
            NodeList servers = root.getElementsByTagName("server");
            int length=servers.getLength();
            for(int i=0; i<length; i++){
                Element serverEl = (Element)servers.item(i);
                String serverName1 = serverEl.getAttribute("name");
                if(serverName1 != null && serverName1.equals(serverName)){
                    verifyPorts(serverEl);
                    return;//found the correct server, so return
                }else{
                    log.finer("ignoring server name "+serverName1);
                }
            }
        } catch(Exception ex){
            log.log(Level.SEVERE,ex.getMessage(),ex);
        }
    }
    
    private static void verifyPorts(Element serverEl){
        NodeList serviceConfigs = serverEl.getElementsByTagName("service-config");
        int length=serviceConfigs.getLength();
        for(int i=0; i<length; i++){
            Element serviceConfigEl = (Element)serviceConfigs.item(i);
            String port = getPort(serviceConfigEl);
            // Empty or missing ports skip the bind test, but they are still passed on, so for
            // example a naming service with no binding sets JNDI_PORT to null.
            if(port != null && !port.equals("")){
                checkPort(port, serviceConfigEl);
            }
            storeJndiWebServerPorts(serviceConfigEl,port);
        }
       
        log.finer ("web server port="+WEB_SERVER_PORT);
        log.finer ("jndi port="+ JNDI_PORT);
    }
    
    
    
    /**
     * Binding and at once closing a ServerSocket is the availability test. Backlog 0 lets the
     * platform choose the default, and the bind address comes from jboss.bind.address, with "0"
     * used when unset. For example, "80a" fails to parse and exits with "Invalid port value:80a",
     * while a bind failure exits with the "already in use" message. Either way startup stops
     * before JBoss starts.
     */
    private static void checkPort(String port, Element serviceConfigEl){
        try{
            ServerSocket sock = null;
            int portNum = Integer.parseInt(port);
            log.finer("going to open port "+portNum);
            String bindAddress=System.getProperty("jboss.bind.address", "0");
            sock = new ServerSocket(portNum,0,InetAddress.getByName(bindAddress));
            log.finer("going to close port "+portNum);
            sock.close();
            log.finer("closed port "+portNum);
        }catch( NumberFormatException nfe){
            String msg="Resource check failed for service "
            +serviceConfigEl.getAttribute("name")
            +". Invalid port value:"+port;
            log.severe(msg);
            log.log(Level.SEVERE,nfe.getMessage(),nfe);
            ConsoleOut.println(msg);
            System.exit(-1);
        }catch( Exception ex ){
            String msg="Resource check failed for service "
            +serviceConfigEl.getAttribute("name")+". Port already "
            +"in use:"+port;
            log.severe(msg);
            log.log(Level.SEVERE,ex.getMessage(),ex);
            ConsoleOut.println(msg);
            System.exit(-1);
        }
    }
    
    private static void checkRmiPort(Element serviceConfigEl){
        //lookup for the rmiPort attribute and check if it is available
        NodeList attrs = serviceConfigEl.getElementsByTagName("attribute");
        int length=attrs.getLength();
        for(int i=0; i<length; i++){
            Element attrElement = (Element)attrs.item(i);
            String nameAttr = attrElement.getAttribute("name");
            if(nameAttr != null && !nameAttr.equals("") && nameAttr.equals("RmiPort")){
                // getTextValue returns null for an empty element; parseInt(null) then throws
                // NumberFormatException, and checkPort exits reporting the value as null.
                String rmiport = getTextValue(attrElement);
                log.log(Level.FINER,"RmiPort is {0}",rmiport);
                checkPort(rmiport, serviceConfigEl);
            }
        }
    }
    
    /**
     * Records the port for the naming or web server service-config; only the naming service also
     * gets its RmiPort checked.
     */
    private static void storeJndiWebServerPorts(Element serviceConfigEl,String port){
        String attrName = serviceConfigEl.getAttribute("name");
        if(attrName == null || attrName.equals("")){
            return;
        }
        if(attrName.equalsIgnoreCase(jndiServiceObjectName)){
            JNDI_PORT = port;
            checkRmiPort(serviceConfigEl);
        }else if(attrName.equalsIgnoreCase(webServerObjectName)){
            WEB_SERVER_PORT = port;
        }else{
            return;
        }
    }
    
    /**
     * Only the first binding element is used. Returns "" when it has no port attribute and null
     * when there is no binding.
     */
    private static String getPort(Element serviceConfigEl){
        NodeList bindings = serviceConfigEl.getElementsByTagName("binding");
        if(bindings.getLength() != 0){
            Element bindingEl = (Element)bindings.item(0);
            String port = bindingEl.getAttribute("port");
            return port;
        }
        return null;
    }
    
    /**
     * Reads only the first child node. "  1098\n" becomes "1098"; an empty element gives null, and
     * so does an element child, whose node value is null.
     */
    private static String getTextValue(Element el) {
        Node t = el.getFirstChild();
        if (t == null) {
            return null;
        }
        String value=t.getNodeValue();
        if (value==null) {
            return null;
        }
        return value.trim();
    }
    
    private static Element parseXML(InputStream istream) throws Exception{
        DocumentBuilderFactory parser = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are never resolved
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // The default factory is not namespace-aware, so getElementsByTagName matches tag names
        // literally. A parser that rejects one of the features above throws here, and the caller
        // catches it.
        DocumentBuilder builder = parser.newDocumentBuilder();
        InputSource is = new InputSource(istream);
        Document doc = builder.parse(is);
        return doc.getDocumentElement();
    }
    
}

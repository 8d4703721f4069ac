/*
 * Edits port settings in XML configuration files and probes whether ports can be bound. One parsed
 * bindings document is kept in rootElement, document and fileName, so parseXml must run before
 * getPort or changePort, which otherwise return -1 or false. updateNIOPort works on its own per
 * call: it reads a server file, moves the Http11NioProtocol connector to a free port when needed,
 * and carries that port into the http and https templates and nio_port.json. writeToFile reports
 * failure only through lastWriteFailed, which changePort reads right after writing.
 */
package com.adventnet.servicedesk.server.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PortCheckerUtil {

    Element rootElement = null;
    Document document = null;
    String fileName = null;
    /**
     * Reset at the start of each writeToFile call and set when that write throws, so it reflects
     * only the most recent write.
     */
    private boolean lastWriteFailed = false;
    private static PortCheckerUtil pcUtil = null;
    private static Logger logger = Logger.getLogger(PortCheckerUtil.class.getName());

    /**
     * Get the instance of the Util class.
     *
     * @return pcUtil instance
     */
    public static PortCheckerUtil getInstance() {
        // Lazily creates one shared instance on first call; instances built with new do not share
        // it.
        if (pcUtil == null) {
            pcUtil = new PortCheckerUtil();
        }
        return pcUtil;
    }

    /**
     * Parse the xml
     *
     * @param filePath
     */
    public void parseXml(String filePath) {
        try {
            // fileName is set before parsing, so a failed parse still changes the target of the
            // next write while rootElement keeps its previous value.
            fileName = filePath;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            File portFile = new File(filePath);
            document = factory.newDocumentBuilder().parse(portFile);
            rootElement = document.getDocumentElement();
        }
        catch (Exception e) {
            // Parse errors are only logged; on a fresh instance callers see them as a null
            // rootElement.
            logger.log(Level.INFO, " Error reading/parsing file:::::::" + filePath);
        }
    }

    /**
     * Returns the bound port of the given service, or -1 if it is not found.
     */
    public int getPort(String serviceName) {
        if (rootElement == null) {
            return -1;
        }
        NodeList nlist = rootElement.getElementsByTagName("service-config");
        for (int j = 0; j < nlist.getLength(); j++) {
            Node nl = nlist.item(j);
            String nodeName = ((Element) nl).getAttribute("name");
            // The first service-config whose name matches ignoring case wins, and the port of its
            // first binding is parsed; a non-numeric port throws NumberFormatException.
            if (nodeName.equalsIgnoreCase(serviceName)) {
                NodeList portList = ((Element) nl).getElementsByTagName("binding");
                Element portElement = (Element) portList.item(0);
                String portValue = portElement.getAttribute("port");
                return Integer.parseInt(portValue);
            }
        }
        return -1;
    }

    /**
     * Change the port of the given service.
     *
     * @param p
     * @return boolean
     */
    public boolean changePort(Properties p) {
        boolean result = false;
        if (rootElement == null) {
            return false;
        }
        NodeList nlist = rootElement.getElementsByTagName("service-config");
        for (int j = 0; j < nlist.getLength(); j++) {
            Node nl = nlist.item(j);
            String nodeName = ((Element) nl).getAttribute("name");
            // Keys in p are matched against the name attribute exactly, unlike the
            // case-insensitive match in getPort.
            if (p.getProperty(nodeName) != null) {
                NodeList portList = ((Element) nl).getElementsByTagName("binding");
                Element portElement = (Element) portList.item(0);
                String portValue = portElement.getAttribute("port");
                String newWebPort = p.getProperty(nodeName);
                if (newWebPort != null) {
                    portElement.setAttribute("port", newWebPort);
                    NodeList portList2 = document.getElementsByTagName("xslt-config");
                    Node portNode2 = portList2.item(0);
                    String value = portNode2.getFirstChild().getNodeValue();
                    // "$port + 363" is 11 characters, so the text is spliced around it; "x $port +
                    // 363 y" with port 8443 becomes "x 8443 y".
                    int index = value.indexOf("$port + 363");
                    if (index != -1) {
                        String val1 = value.substring(0, index);
                        String val2 = value.substring(index + 11);
                        value = val1.concat(newWebPort.concat(val2));
                    }
                    else {
                        // Without that marker, the first occurrence of the old port text is
                        // replaced; replaceFirst reads it as a regex, which plain digits match
                        // literally, e.g. old 8080 in "...8080..." becomes 8443.
                        value = value.replaceFirst(portValue, newWebPort);
                    }
                    portNode2.getFirstChild().setNodeValue(value);
                    result = true;
                }
            }
        }
        // The file is written once after all matching services are changed, and result then also
        // requires that write to have succeeded.
        if (result) {
            writeToFile(rootElement, fileName);
            result = !lastWriteFailed;
        }
        return result;
    }

    /**
     * Check the given port number availability.
     *
     * @param portNum
     * @return boolean
     */
    public boolean checkPortAvailability(int portNum) {
        if (portNum < 0) {
            return false;
        }
        try {
            // Binding and closing a ServerSocket is the probe; a busy port or one above 65535
            // throws and is reported as unavailable.
            ServerSocket sock = new ServerSocket(portNum);
            sock.close();
        }
        catch (Exception ex) {
            logger.log(Level.INFO, "Port " + portNum + " occupied");
            return false;
        }
        return true;
    }

    /**
     * Writes the given element to the given file.
     */
    private void writeToFile(Element root_Element, String file_Name) {
        lastWriteFailed = false;
        try {
            TransformerFactory fac = TransformerFactory.newInstance();
            Transformer trans = fac.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource domSource = new DOMSource(root_Element);
            try (FileWriter writer = new FileWriter(new File(file_Name))) {
                StreamResult streamResult = new StreamResult(writer);
                trans.transform(domSource, streamResult);
                writer.flush();
            }
        }
        catch (Exception ex) {
            lastWriteFailed = true;
            logger.log(Level.INFO, "Exception while writing file:::::::::" + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Moves the NIO protocol connector to another free port when its current
     * port is occupied or equals the given webPort.
     *
     * @param webPort
     * @param filePath
     * @throws Exception
     */
    public void updateNIOPort(int webPort, String filePath) throws Exception {
        File f = new File(filePath);
        // A missing file is skipped without any message.
        if (!f.exists()) {
            return;
        }
        int serverNIOPort = 0;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = factory.newDocumentBuilder();
        Document doc = docBuilder.parse(f);
        Element root_Ele = doc.getDocumentElement();
        NodeList conlist = root_Ele.getElementsByTagName("Connector");
        // If several connectors use the NIO protocol, the port of the last one is kept.
        for (int i = 0; i < conlist.getLength(); i++) {
            Element conElem = (Element) conlist.item(i);
            String protocol = conElem.getAttribute("protocol");
            if ("org.apache.coyote.http11.Http11NioProtocol".equals(protocol)) {
                String nio_Port = conElem.getAttribute("port");
                serverNIOPort = Integer.parseInt(nio_Port);
            }
        }
        // A port of 0 means no NIO connector was found and nothing changes. A free NIO port that
        // differs from webPort is left as is; otherwise, e.g. webPort 8080 and NIO port 8080, a
        // new port is chosen and written to the file, both templates and the JSON record.
        if (serverNIOPort != 0) {
            boolean isServerNIOPortFree = checkPortAvailability(serverNIOPort);
            if (isServerNIOPortFree && webPort != serverNIOPort) {
                return;
            }
            int nioPort = getNIOPort(webPort);
            updateFile(filePath, nioPort);
            updateServerHttpAndHttpsFiles(nioPort);
            updateNIOPortTextFile(serverNIOPort, nioPort);
        }
    }

    private void updateServerHttpAndHttpsFiles(int nioPort) throws Exception {
        // The templates are found relative to the parent of the working directory, so the result
        // depends on where the process was started.
        String rootDir = System.getProperty("user.dir") + File.separator + ".." + File.separator;
        String folderPath = rootDir + File.separator + "server" + File.separator + "default" +
                File.separator + "deploy" + File.separator + "jbossweb-tomcat70.sar" + File.separator;
        updateFile(folderPath + "server_http.xml", nioPort);
        updateFile(folderPath + "server_https.xml", nioPort);
    }

    /**
     * Set the port of the NIO protocol connectors in the given file to the
     * given NIO port.
     *
     * @param filePath
     * @param nioPort
     * @throws Exception
     */
    private void updateFile(String filePath, int nioPort) throws Exception {
        File f = new File(filePath);
        if (!f.exists()) {
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = factory.newDocumentBuilder();
        Document doc = docBuilder.parse(f);
        Element root_Ele = doc.getDocumentElement();
        NodeList conlist = root_Ele.getElementsByTagName("Connector");
        for (int i = 0; i < conlist.getLength(); i++) {
            Element conElem = (Element) conlist.item(i);
            String protocol = conElem.getAttribute("protocol");
            if ("org.apache.coyote.http11.Http11NioProtocol".equals(protocol)) {
                conElem.removeAttribute("port");
                conElem.setAttribute("port", String.valueOf(nioPort));
            }
        }
        // Write errors here only set lastWriteFailed and are not rethrown, so updateNIOPort
        // carries on.
        writeToFile(root_Ele, filePath);
    }

    /**
     * Finds the first free port from 8081 upward that differs from webPort.
     */
    private int getNIOPort(int webPort) throws Exception {
        // Starts at 8081 and counts up; checkPortAvailability returns true for a free port, so a
        // false result moves to the next number. Example: webPort 8080, 8081 busy, 8082 free gives
        // 8082; webPort 8081 starts the search at 8082.
        int nioPort = 8081;
        if (nioPort == webPort) {
            nioPort = 8082;
        }
        boolean isNIOPortset = false;
        while (!isNIOPortset) {
            boolean isNIOPortOccupied = checkPortAvailability(nioPort);
            if (!isNIOPortOccupied) {
                nioPort++;
            }
            else if (!(webPort == nioPort)) {
                isNIOPortset = true;
            }
            else {
                nioPort++;
            }
        }
        return nioPort;
    }

    /**
     * Record the old and new NIO ports in nio_port.json.
     *
     * @param serverNIOPort
     * @param nioPort
     * @throws Exception
     */
    private void updateNIOPortTextFile(int serverNIOPort, int nioPort) throws Exception {
        try {
            String filePath = System.getProperty("user.dir") + File.separator + ".." + File.separator +
                    "server" + File.separator + "default" + File.separator + "conf" + File.separator + "nio_port.json";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Overwrites the file with a single JSON object, e.g.
            // {"OLD_NIO_PORT":8080,"NEW_NIO_PORT":8081}; errors are printed and not rethrown.
            String content = "{\"OLD_NIO_PORT\":" + serverNIOPort + ",\"NEW_NIO_PORT\":" + nioPort + "}";
            FileWriter fw = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(content);
            bw.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Changes the server's web port and its http or https protocol by rewriting XML configuration
 * files, and rewrites the start script and wrapper.conf so they carry keystore JVM options. main
 * parses the port, an optional protocol and an optional flag, then calls
 * changeServerPortAndProtocol. That method may prompt on the console for another port, then
 * updates TrayIconInfo.xml through changePortAndScheme and copies a server_http.xml or
 * server_https.xml template over conf/server.xml through sslSupport. The static homeDir and isMSP
 * fields are set by changeServerPortAndProtocol and read by the later steps; until it runs,
 * homeDir is "." and the axis2.xml step is skipped. Each XML edit is saved by writeToFile, and
 * getSSLConnectorProp supplies the keystore attributes that the two script updaters turn into
 * -Djavax.net.ssl options.
 */
package com.adventnet.servicedesk.server.utils;

import com.adventnet.mfw.ConsoleOut;
import com.calvodex.servicedesk.security.VulnerabilityUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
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

/**
 * All state is static and shared by every call in the JVM, so two changes running at once would
 * overwrite each other's homeDir and isMSP.
 */
public class ChangeWebPort {

    private static final String WEB_SERVICE_NAME = "jboss.web:service=WebServer";

    /**
     * Created in changeServerPortAndProtocol and used there and by getUserInputPort; it is null
     * until that method has run.
     */
    private static PortCheckerUtil pcUtil = null;
    /**
     * Replaced by the root dir, or by the server.home system property when the root dir is null;
     * "." is used only before that.
     */
    private static String homeDir = ".";

    private static Logger logger = Logger.getLogger(ChangeWebPort.class.getName());
    /**
     * Once set to true it stays true for the life of the JVM; changePortAndScheme reads it to
     * decide whether axis2.xml is also rewritten.
     */
    private static boolean isMSP = false;

    public static void main(String[] args) {
        try {
            // With no arguments the usage text is printed and the process exits with status 1.
            if(args.length <1){
                ConsoleOut.println("USAGE: changeWebPort.sh/bat <WEBSERVER-PORT-NUMBER> <http or https>");
                System.exit(1);
            }
            // A non-integer port throws NumberFormatException, which is logged below; main then
            // returns without calling System.exit.
            int webport = Integer.parseInt(args[0]);
            String protocol =null;
            if(args.length >1){
                protocol =args[1];
            }
            boolean validatePortAvailability = Boolean.FALSE;
            if(args.length >= 3){
            	// parseBoolean yields true only for "true" in any case, so any other third
            	// argument keeps the flag false.
            	validatePortAvailability = Boolean.parseBoolean(args[2]);
            }
            logger.log(Level.INFO, "Changing server port and protocol.");
            changeServerPortAndProtocol(webport, protocol, validatePortAvailability);
        } catch (NumberFormatException nfe) {
            logger.log(Level.WARNING,"Non integer port was provided.Quitting.");
        }

    }
    /**
     * When validatePortAvailability is false (the command-line default) the port is checked, the
     * user may be prompted, and the JVM exits with status 0 at the end; when it is true there is
     * no check and no prompt, and the method returns to its caller.
     */
    public static void changeServerPortAndProtocol(int webport, String protocol, boolean validatePortAvailability) {
        homeDir = SDDataManager.getInstance().getRootDir();
        if (homeDir == null) {
            homeDir = System.getProperty("server.home");
        }
        try{
            String mspdeskPath = homeDir + File.separator + "webapps" + File.separator + "axis";
            File mspdeskFile = new File(mspdeskPath);
            if(mspdeskFile.exists()){
                isMSP=true;
            }
            if(isMSP){
                String filePath = homeDir + File.separator + "webapps" + File.separator + "axis" + File.separator + "WEB-INF" + File.separator + "conf" + File.separator + "axis2.xml";
                File axisConfFile = new File(filePath);
                // axis2.xml must already exist because changePortAndSchemeforQB parses it; without
                // it the process stops here with status 1.
                if(!axisConfFile.exists()){
                    logger.log(Level.WARNING,"Kindly start and stop the server once and  then try to change the web port");//No I18N
                    System.exit(1);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        pcUtil = new PortCheckerUtil();
        // The root dir is expected to end with a separator, since "conf" is appended directly;
        // this path is only used to read back the final port for the messages.
        String serverXmlPath = SDDataManager.getInstance().getRootDir()+ "conf"+File.separator+"server.xml";
        String warning ="\nWARNING: Changes in webserver port and protocol should be updated in the agents if agent mode is used for scanning Windows machines.\n"+
        "Procedure for updating these details in the agent is available under Admin tab --> Agent Settings --> Help card.\n";

        try {
            boolean isPortAvailable = false;
            if (!validatePortAvailability) {
				isPortAvailable = pcUtil.checkPortAvailability(webport);
			}

            boolean isSSL = false;
            boolean result =false;
            // Only "https" in any case selects SSL; null or any other protocol means HTTP.
            if(protocol!=null){
                if ("https".equalsIgnoreCase(protocol)) {
                    isSSL = true;
                }
            }

            String msg = "";
            if (!isPortAvailable && !validatePortAvailability) {
                // getUserInputPort returns a port that passed the availability check or ends the
                // process, so the parse below receives a number.
                String newWebPort = getUserInputPort("Web Server");
                if (newWebPort != null) {
                    webport = Integer.parseInt(newWebPort);
                }
            }

            // TrayIconInfo.xml is updated first; sslSupport is still called even if that fails,
            // because it is the left operand of the &&, and a success message is printed only when
            // both return true.
            boolean trayResult = changePortAndScheme(Integer.toString(webport), isSSL);
            result =sslSupport(isSSL,Integer.toString(webport)) && trayResult;
            if(result && isSSL){
                ConsoleOut.println(warning);
                // The port is read back from server.xml, so the message shows what was actually
                // written rather than the requested value.
                ConsoleOut.println("\n Web Server Port set as " + SDInstallUtil.getWebServerPort(serverXmlPath)  +", Web Server configured to support HTTPS protocol.\n");
            }else if ((result && !isSSL)){
                ConsoleOut.println(warning);
                ConsoleOut.println("\n Web Server Port set as " + SDInstallUtil.getWebServerPort(serverXmlPath) +", Web Server configured to support HTTP protocol.\n");
            }
        } catch (NumberFormatException nfe) {
            ConsoleOut.println("Non integer port was provided.Quitting.");
        } catch (Exception e) {
            // Any other failure is reported together with the port currently in server.xml.
            ConsoleOut.println("Problem occured while trying to change web server port. Web server port is "+ SDInstallUtil.getWebServerPort(serverXmlPath));
            e.printStackTrace();
        }
		if (!validatePortAvailability) {
			// The exit happens only on the command-line path; on the programmatic path control
			// returns to the caller.
			System.exit(0);
		}
    }

    /**
     * The chosen template replaces server.xml completely, and only the first Connector's port is
     * set afterwards. If the copy succeeds but the port edit fails, server.xml keeps the
     * template's port and the method returns false.
     */
    private static boolean sslSupport(boolean isSSL, String newWebPort)
    {
        String serverHome = SDDataManager.getInstance().getRootDir();
        try {
            String fileName = serverHome + File.separator + "conf" + File.separator + "server_http.xml";
            if(isSSL) {
                // The http template is resolved under the root dir and the https template under
                // homeDir.
                fileName = homeDir + File.separator + "conf" + File.separator + "server_https.xml";
            }
            String filePath = homeDir + File.separator + "conf" + File.separator + "server.xml";
            File confFile = new File(filePath);
            File file = new File(fileName);
            URL url = file.toURL();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(confFile))) {
                String line = null;
                while ( (line = reader.readLine()) != null)
                {
                    // Copying line by line rewrites every line ending with the platform separator.
                    writer.write( line,0,line.length());
                    writer.newLine();
                }
                writer.flush();
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();;
            File portFile = new File(filePath);
            DocumentBuilder docBuilder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
            Document document = docBuilder.parse(portFile);
            Element rootElement = document.getDocumentElement();
            NodeList nlist = rootElement.getElementsByTagName("Connector");
            // Only the first Connector in document order receives the new port; any later
            // Connector keeps the port from the template.
            Element portElement = (Element) nlist.item(0);
            String portValue = portElement.getAttribute("port");
            portElement.setAttribute("port",newWebPort);
            // This writes the same server.xml that was just filled from the template.
            writeToFile( rootElement, filePath );
            return true;
        }
        catch(Exception e) {
            e.printStackTrace();
            ConsoleOut.println("Exception while trying to write server file "+isSSL);
            return false;
        }
    }
    /**
     * Overwrites fileName with the serialized tree. Errors are printed and thrown on, so callers
     * return false after a failed write.
     */
    private static void writeToFile(Element rootElement,String fileName){
        try{
            logger.log(Level.INFO, "Writing to file");
            TransformerFactory fac = TransformerFactory.newInstance();
            Transformer trans = fac.newTransformer();
            // Indentation is turned on, so the saved file may not match the original whitespace.
            trans.setOutputProperty( OutputKeys.INDENT, "yes" );
            // Only the root element is serialized, so comments or a doctype outside it are not
            // written back.
            DOMSource domSource = new DOMSource( rootElement );
            try (FileWriter writer = new FileWriter(new File( fileName ))) {
                StreamResult streamResult = new StreamResult( writer );
                trans.transform( domSource, streamResult );
                writer.flush();
            }
        }catch (Exception ex){
            System.err.println("Exception while writing file "+ex) ;
            ex.printStackTrace();
            // The wrapped rethrow makes a failed write reach the caller's catch, which then
            // returns false.
            throw new RuntimeException(ex);
        }

    }
    /**
     * Loops until it gets a port that is within range and passes the availability check. Answering
     * "n", or reaching the end of input, ends the process with status 1.
     */
    private static String getUserInputPort(String portName) {
        String input = null;
        String portVal = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            do {
                ConsoleOut.print("Do you want to change the " + portName +
                                " port ? Enter y/n ");
                input = in.readLine();
                // readLine returns null when input ends; the return after System.exit is never
                // reached in practice.
                if ("n".equals(input) || input == null) {
                    System.exit(1); // No I18N
                    return null;
                }
                // Any answer other than "y" or "n" asks the question again.
                if ("y".equals(input)) {
                    int port = -1;
                    ConsoleOut.println("Enter the " + portName +
                                    " port");
                    portVal = in.readLine();
                    if (portVal != null) {
                        try {
                            port = Integer.parseInt(portVal);
                            // Ports above 65535 are rejected; for example "70000" prints the range
                            // message and the loop asks again from the y/n question.
                            if (port > 0xFFFF) {
                                ConsoleOut.println("Given port number is out of range. Please enter a port number between 0 and 65535.");
                                continue;
                            }
                        } catch (NumberFormatException nfe) {
                            // After a parse failure, port stays -1 and is still passed to the
                            // availability check below.
                            ConsoleOut.println("A non integer port was given.");
                            portVal = null;
                        }
                        // The loop breaks only when the port is free; otherwise the y/n question
                        // is asked again.
                        if (pcUtil.checkPortAvailability(port)) {
                            break;
                        }
                    }
                }
            } while (true);
        } catch (Exception e) {
            ConsoleOut.println(" Error reading input");
            // Any I/O error while reading ends the process with status 1.
            System.exit(1);
        }
        // portVal is null here only if the last entry failed to parse yet the check on -1 passed;
        // the process then exits with status 1.
        if(portVal == null) {
        	System.exit(1); //No I18N
        }
        return portVal;
    }

    /**
     * Sets WebPort and RequestScheme on the first SDP-PROPERTIES element of TrayIconInfo.xml. It
     * records whether each value actually changed, and for an MSP install it passes those flags on
     * to the axis2.xml update.
     */
    public static boolean changePortAndScheme(String newWebPort, boolean isSSL) {
        try{
            boolean changeSchemeValue = true;
            boolean changePortValue = true;
            // As with server.xml above, "conf" is appended directly to the root dir.
            String filePath =SDDataManager.getInstance().getRootDir()+ "conf"+File.separator+"TrayIconInfo.xml";
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();;
            File portFile = new File(filePath);
            DocumentBuilder docBuilder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
            Document document = docBuilder.parse(portFile);
            Element rootElement = document.getDocumentElement();
            NodeList nlist = rootElement.getElementsByTagName("SDP-PROPERTIES");
            // If no SDP-PROPERTIES element exists, this is null and the next call throws, so the
            // method returns false.
            Element portElement = (Element) nlist.item(0);
            String portValue = portElement.getAttribute("WebPort");
            portElement.setAttribute("WebPort",newWebPort);
            String newSchemeValue = "http";
            if(isSSL){
                newSchemeValue="https";
            }
            String schemeValue = portElement.getAttribute("RequestScheme");
            // The old values are compared before being overwritten; for example stored 8080/http
            // against new 8443/https leaves both change flags true.
            if(schemeValue.equals(newSchemeValue)){
                changeSchemeValue=false;
            }
            if(newWebPort.equals(portValue)){
                changePortValue = false;
            }
            portElement.setAttribute("RequestScheme",newSchemeValue);
            writeToFile( rootElement, filePath );
			if (isMSP) {
				// The boolean result is ignored, so an axis2.xml failure does not make this method
				// return false.
				changePortAndSchemeforQB(newWebPort, isSSL, changeSchemeValue, changePortValue);
			}
            return true;
        }

        catch(Exception e){
            e.printStackTrace();
            ConsoleOut.println("Exception while trying to write server file "+isSSL);
            return false;
        }
    }

    /**
     * A scheme change rebuilds every transportReceiver under the first axisconfig element. A
     * port-only change under SSL rewrites the first receiver's child elements. In any other case
     * the file is written back with no changes.
     */
    public static boolean changePortAndSchemeforQB(String newWebPort, boolean isSSL, boolean changeSchemeValue,
			boolean changePortValue) {
		try {
			String filePath = homeDir + File.separator + "webapps" + File.separator + "axis" + File.separator + "WEB-INF" + File.separator + "conf" + File.separator + "axis2.xml";
			File axisFile = new File(filePath);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document document = VulnerabilityUtil.getInstance().applyXXEFix(factory).parse(axisFile);
			Element rootElement = document.getDocumentElement();
			NodeList nlist = rootElement.getElementsByTagName("transportReceiver");
			if (changeSchemeValue) {
				// nlist is live, so the first item is removed on every pass
				int count = nlist.getLength();
				// count is taken before removal because the live list shrinks after each
				// removeChild.
				for (int i = 0; i < count; i++) {
					Node node = nlist.item(0);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element ele = (Element) document.getElementsByTagName("transportReceiver").item(0);
						node.getParentNode().removeChild(node);
					}
				}
				Node axis = document.getElementsByTagName("axisconfig").item(0);
				Element transRe = document.createElement("transportReceiver");
				// For HTTP a single receiver named http without a port parameter is added; HTTP
				// receivers never carry a port here.
				transRe.setAttribute("name", isSSL ? "https" : "http");
				transRe.setAttribute("class", "org.apache.axis2.transport.http.AxisServletListener");
				axis.appendChild(transRe);
				// For HTTPS with port 8443, the result is two receivers named https, each with a
				// parameter named port holding 8443.
				if (isSSL) {
					Node transRec1 = document.getElementsByTagName("transportReceiver").item(0);
					Element port1 = document.createElement("parameter");
					port1.setAttribute("name", "port");
					port1.appendChild(document.createTextNode(newWebPort));
					transRe.appendChild(port1);
					Node axis1 = document.getElementsByTagName("axisconfig").item(0);
					Element transRe1 = document.createElement("transportReceiver");
					transRe1.setAttribute("name", "https");
					transRe1.setAttribute("class", "org.apache.axis2.transport.http.AxisServletListener");
					axis1.appendChild(transRe1);
					// The https receiver gets the chosen web port too.
					String serverPort = newWebPort;
					// All old receivers were removed, so index 0 is the receiver added above
					// and index 1 is the https one just appended.
					Node transRec11 = document.getElementsByTagName("transportReceiver").item(1);
					Element port11 = document.createElement("parameter");
					port11.setAttribute("name", "port");
					port11.appendChild(document.createTextNode(serverPort));
					transRec11.appendChild(port11);
				}
			} else if (changePortValue && isSSL) {
				Node transRec = document.getElementsByTagName("transportReceiver").item(0);
				NodeList nodeli = transRec.getChildNodes();
				for (int i = 0; i < nodeli.getLength(); i++) {
					Node node = nodeli.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						node.setTextContent(newWebPort);
					}
				}
			}
			// The file is rewritten even when neither branch ran.
			writeToFile(rootElement, filePath);
			return true;
		}
		catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

    /**
     * When no location is given, the server.home property is tried before the root dir, which is
     * the reverse of the order in changeServerPortAndProtocol. Unlike the other updaters, failures
     * reach the caller.
     */
    public static void updatePortInServerXml(String serverXMLLocation, Integer port) throws Exception {
        if(serverXMLLocation == null) {
            String serverHome = System.getProperty("server.home");
            if(serverHome == null) {
                serverHome =  SDDataManager.getInstance().getRootDir();
            }
            serverXMLLocation = serverHome + File.separator + "conf" + File.separator + "server.xml";
        }
        FileInputStream fis = null;
        try{
            File file  =  new File(serverXMLLocation);
            fis = new FileInputStream(file);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
            // The whole document is parsed before writeToFile reopens the same path for writing.
            Document doc = docBuilder.parse(fis);
            Element root = doc.getDocumentElement();
            NodeList connList = root.getElementsByTagName("Connector");
            Element connectorEl = (Element)connList.item(0);
            // As in sslSupport, only the first Connector's port is set.
            connectorEl.setAttribute("port", Integer.toString(port));
            writeToFile( root, serverXMLLocation );
        }catch (Exception ex){
            ex.printStackTrace();
            throw ex;
        }finally{
            if(fis != null) {
                fis.close();
            }
        }
    }

    /**
     * A null fileName gives an empty Properties, and a parse failure or a missing Connector gives
     * null. Attributes that are absent are stored as empty strings, because getAttribute returns
     * "" for them.
     */
    public static Properties getSSLConnectorProp(String fileName) {
        Properties sslProp = new Properties();
        try {
            if(fileName != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();;
                File portFile = new File(fileName);
                Document document = VulnerabilityUtil.getInstance().applyXXEFix(factory).parse(portFile);
                Element rootElement = document.getDocumentElement();
                NodeList nlist = rootElement.getElementsByTagName("Connector");
                Element element = (Element) nlist.item(0);
                String keystoreFile = element.getAttribute("keystoreFile");
                sslProp.put("keystoreFile" , keystoreFile);

                String keystorePass = element.getAttribute("keystorePass");
                sslProp.put("keystorePass" , keystorePass);

                String keystoreType = element.getAttribute("keystoreType");
                sslProp.put("keystoreType" , keystoreType);

            }
            return sslProp;
        }
        catch(Exception e){
            return null;
        }
    }

    /**
     * Rewrites only the lines of run.bat or run.sh that contain -Dconnection.track, writing to a
     * temp_ copy that is then moved over the original. Failures are logged and not rethrown.
     */
    public static void updateRunForSSLCert(Properties sslConProp, boolean isSSL) throws Exception {
        String sslStrFroWin = null;
        String sslStrFroOther = null;
        logger.log(Level.INFO, "Updating the bin file for the starting of SDP bin.bat or bin.sh");
        if(isSSL) {
            String keystoreFile  = sslConProp.getProperty("keystoreFile");
            String keystorePass  = sslConProp.getProperty("keystorePass");
            String keystoreType  = sslConProp.getProperty("keystoreType");

            if(keystoreFile != null && keystorePass != null) {
                // The keystore path is made relative to the bin directory; for example
                // "conf/a.keystore" becomes "../conf/a.keystore".
                String sslStr =  "../"  + keystoreFile;

                // keyStoreType is added only when a non-empty type is present.
                if(keystoreType == null || keystoreType.equals("")) {
                    sslStrFroWin = " -Djavax.net.ssl.keyStore=\"" + sslStr + "\" " + "-Djavax.net.ssl.keyStorePassword=\"" + keystorePass +  "\"";
                    // The shell form is unquoted and ends with the quote that is stripped from the
                    // line before this string is appended.
                    sslStrFroOther = " -Djavax.net.ssl.keyStore=" + sslStr + " " + "-Djavax.net.ssl.keyStorePassword=" + keystorePass + "\"";
                }
                else {
                    sslStrFroWin = " -Djavax.net.ssl.keyStore=\"" + sslStr + "\" " + "-Djavax.net.ssl.keyStoreType=\"" + keystoreType + "\" " + "-Djavax.net.ssl.keyStorePassword=\"" + keystorePass +  "\"";
                    sslStrFroOther = " -Djavax.net.ssl.keyStore=" + sslStr + " " + "-Djavax.net.ssl.keyStoreType=" + keystoreType + " " + "-Djavax.net.ssl.keyStorePassword=" + keystorePass + "\"";
                }
            }
        }

        String osName = System.getProperty("os.name");
        String fileName = "run.bat";
        // Any OS name without "Windows" selects run.sh.
        if ( !(osName.indexOf("Windows") >= 0 ) ) {
            fileName = "run.sh";
        }

        String file = homeDir + File.separator + "bin" + File.separator + fileName;
        String file1 = homeDir + File.separator + "bin" + File.separator + "temp_" + fileName;

        try {
            String line = null;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file))));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(new File(file1)))) {

            while ( (line = reader.readLine()) != null) {
                if(line.contains("-Dconnection.track")) {

                    if ( !(osName.indexOf("Windows") >= 0 ) ) {

                        // drop any previous keystore options, then append the new ones before the closing quote
                        String regexStr = " -Djavax.net.ssl.keyStore=.*?-Djavax.net.ssl.keyStorePassword=.*?\"";
                        // For example, the tail ` -Djavax.net.ssl.keyStore=../k
                        // -Djavax.net.ssl.keyStorePassword=p"` collapses to `"`, leaving the line
                        // without keystore options.
                        line = line.replaceAll(regexStr , "\"");

                        if(isSSL) {
                            // The closing quote is removed and the new options, which end in their
                            // own quote, are appended, so the quoting stays balanced.
                            line = line.replaceAll("\"$", "");
                            line = line.concat(sslStrFroOther);
                        }
                    }
                    else {
                        String regexStr = "-Djavax.net.ssl.keyStore=.*?-Djavax.net.ssl.keyStorePassword=\".*?\"";
                        // On Windows the values are quoted, so the match runs through the quoted
                        // password; the appended string starts with a space to separate it from
                        // what came before.
                        line = line.replaceAll(regexStr , "");

                        if(isSSL) {
                            line = line.concat(sslStrFroWin);
                        }
                    }
                }

                writer.write( line, 0, line.length());
                writer.newLine();
            }
            writer.flush();
            }

            File source =  new File(file);
            File temp = new File(file1);

            // The temp file takes the original's place; a failed move is an error and leaves the
            // original as it was.
            java.nio.file.Files.move(temp.toPath(), source.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

            logger.log(Level.INFO, "Update of {0} is successfully completed.", file);
        }
        catch (IOException ioEx) {
            logger.log(Level.SEVERE, "Error during the run.bat/run.sh operation: {0}", ioEx.getMessage());
            // The partial temp file is deleted, and the original script is left untouched because
            // the move never ran.
            new File(file1).delete();
            ioEx.printStackTrace();
        }

        catch(Exception e){
            logger.log(Level.SEVERE, "Error while updating the bin.bat/bin.sh : {0}",  e.getMessage());
            new File(file1).delete();
            e.printStackTrace();
        }
    }

    /**
     * Makes two passes. The first copies wrapper.conf to wrapper1.conf while pulling out the
     * values of the wrapper.java.additional entries. The second copies back and writes the
     * renumbered entries, plus the new keystore options, after the first "# Java Additional
     * Parameters" line.
     */
    public static void updateWrapperForSSLCert(Properties sslConProp, boolean isSSL) throws Exception {

        logger.log(Level.INFO, "To update the wrapper.conf file.. in updateWrapperForSSLCert()");

        String file = new StringBuilder().append(homeDir).append(File.separator).append("conf").append(File.separator).append("wrapper.conf").toString();
        String file1 = new StringBuilder().append(homeDir).append(File.separator).append("conf").append(File.separator).append("wrapper1.conf").toString();
        // This flag makes sure the block is inserted only after the first marker line.
        Boolean insert = true;
        int max = 0;

        try
        {
            String line = null;
            java.util.ArrayList<String> javaAddtionalValues = new java.util.ArrayList<String>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file))));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(new File(file1)))) {

            // first pass: copy everything except the java.additional entries, which are collected for renumbering
            while ((line = reader.readLine()) != null)
            {
                // Lines are trimmed before copying, so indentation is lost in the rewritten file.
                line = line.trim();
                if (line.startsWith("wrapper.java.additional."))
                {
                    int index = line.indexOf("=");

                    // An entry without "=" is copied through unchanged and is not renumbered.
                    if (index > -1)
                    {
                        String temp = line.substring(0, index);
                        String value = line.substring(index + 1, line.length());
                        javaAddtionalValues.add(value);
                        String temp1 = temp.substring(24);
                        temp1 = temp1.trim();
                        continue;
                    }
                }
                writer.write( line, 0, line.length());
                writer.newLine();
            }

            writer.flush();
            }

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file1))));
                    BufferedWriter writer = new BufferedWriter(new FileWriter(new File(file)))) {

            while ( (line = reader.readLine()) != null)
            {
                writer.write( line,0,line.length());
                writer.newLine();

                // If no line starts with the marker, the collected entries are not written back
                // and disappear from wrapper.conf.
                if (line.startsWith("# Java Additional Parameters") && insert)
                {
                    for (int len = 0; len < javaAddtionalValues.size(); len++)
                    {
                        String value = javaAddtionalValues.get(len);

                        // Old keystore entries are dropped and the rest are renumbered from 1 in
                        // their original order; for example .1=-Xms, .2=keyStore, .5=-Dfoo become
                        // .1=-Xms and .2=-Dfoo, and the new keystore options then take .3, .4 and
                        // possibly .5.
                        if(!value.contains("Djavax.net.ssl.keyStore") && !value.contains("Djavax.net.ssl.keyStoreType") && !value.contains("Djavax.net.ssl.keyStorePassword"))
                        {
                            max++;
                            String temp = "wrapper.java.additional." + max + "=" +  javaAddtionalValues.get(len);
                            writer.write(temp ,0,temp.length());
                            writer.newLine();
                        }
                    }

                    if(isSSL) {
                        String keystoreFile  = sslConProp.getProperty("keystoreFile");
                        String keystorePass  = sslConProp.getProperty("keystorePass");
                        String keystoreType  = sslConProp.getProperty("keystoreType");

                        if(keystoreFile != null && keystorePass != null) {
                            // The path gets the same "../" prefix as in the run script and is
                            // written without quotes.
                            String sslStrFroWin =  "../"  + keystoreFile;
                            max++;
                            String temp = "wrapper.java.additional." + max + "=-Djavax.net.ssl.keyStore=" + sslStrFroWin  ;
                            writer.write(temp ,0,temp.length());
                            writer.newLine();
                            max++;
                            temp = "wrapper.java.additional." + max + "=-Djavax.net.ssl.keyStorePassword=" + keystorePass;
                            writer.write(temp ,0,temp.length());
                            writer.newLine();

                            if(keystoreType != null && !keystoreType.equals("")) {
                                max++;
                                temp = "wrapper.java.additional." + max + "=-Djavax.net.ssl.keyStoreType=" + keystoreType;
                                writer.write(temp ,0,temp.length());
                                writer.newLine();
                            }
                        }
                    }
                    insert = false;
                }
            }
            writer.flush();
            }

        } catch (Exception e) {
            // Errors are logged and not rethrown, even though the method declares throws
            // Exception.
            logger.log(Level.SEVERE, "Error in updateWrapperconf", e.getMessage());
            e.printStackTrace();
            logger.log(Level.SEVERE, "Error::::::::::", e);
        }
        finally{
            // The temporary wrapper1.conf is always deleted, whether the two passes succeeded or
            // not.
            new File(file1).delete();
        }
    }
}

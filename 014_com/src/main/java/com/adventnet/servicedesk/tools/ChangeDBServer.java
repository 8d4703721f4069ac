/*
 * Switches a server installation's database between PostgreSQL, MySQL and MSSQL. It probes the DB
 * server over JDBC, creates a supportcenter database, and rewrites the XML and conf files that
 * describe the connection. main picks the entry: a console wizard (update), a GUI, or a
 * six-argument path without prompts; the console and argument paths both end in
 * updateDBConfigFile. That method rewrites the datasource connection URL, writes the encoded user
 * and password into login-config.xml and switches the adapter in datasource-configuration.xml. It
 * then reads the datasource file back through getDBDetails to fill the reports upload tool's
 * connection conf. The instance field log is shared: update or updateDBConfigFile opens it,
 * getPort writes to it, and updateWrapperConf closes and reopens it.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.zoho.client.report.tool.ZohoReportUploadDataFromDB;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jboss.resource.security.SecureIdentityLoginModule;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ChangeDBServer {

    /**
     * Platform path separator used by the instance methods to build paths; the static methods read
     * File.separator into a local variable instead.
     */
    private String separator = File.separator;
    /**
     * Autoflushing writer for changedbserver.log in the working directory. It is null until update
     * or updateDBConfigFile opens it, and getPort writes to it without a null check, so it must be
     * open before getPort runs.
     */
    private PrintWriter log = null;

    /**
     * Picks the mode from the argument count. A single "--console" runs the console wizard, and
     * any other single argument or no arguments open the GUI. Exactly six arguments configure the
     * server without prompting, and any other count does nothing.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 1) {
            if ("--console".equals(args[0].trim())) {
                ChangeDBServer changedbserver = new ChangeDBServer();
                changedbserver.update();
            } else {
                ChangeDBServerGUI.main(args);
            }

        } else if (args.length == 6) {
            // The six arguments are positional, as "key=value": server type, host, port, user,
            // password, server directory. The keys are never checked. "user=".split("=") gives a
            // single element, so an empty user or password becomes "". For the password, all text
            // after the first '=' is kept; for other values, only the text between the first and
            // second '=' is kept.
            String[] tmp = args[3].split("=");
            String username = (tmp.length == 1) ? "" : tmp[1].trim();
            tmp = args[4].split("=", 2);
            String pwd = (tmp.length == 1) ? "" : tmp[1].trim();
            ChangeDBServer changedbserver = new ChangeDBServer();
            // Passing the server directory as the last value makes updateDBConfigFile also create
            // the database and use that directory instead of the parent of the working directory;
            // e.g. "dir=C:\sd" yields C:\sd, which is then backslash-doubled there.
            changedbserver.updateDBConfigFile(args[0].split("=")[1].trim(), args[1].split("=")[1].trim(), args[2].split("=")[1].trim(), username, pwd, args[5].split("=")[1].trim());
        } else if (args.length == 0) {
            ChangeDBServerGUI.main(args);
        }
    }

    /**
     * Connects without naming a database and runs CREATE DATABASE supportcenter, the same name the
     * URLs written by updateDBConfigFile point at. On any failure it returns the exception's
     * message instead of the success text, so callers only print the result.
     */
    public static String createDB(String stype, String server, String port, String user, String pword) throws Exception {
        String message = "Database successfully created !!!";
        String dbUrl = null;
        Connection conn = null;
        Statement stmt = null;
        try {
            if ("mssql".equals(stype)) {
                // The jTDS URL carries its options after semicolons and selects no database, so
                // the create statement runs against the server itself.
                dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";Tds=8.0;PrepareSql=3;XaEmulation=false;";
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            } else if ("mysql".equals(stype)) {
                dbUrl = "jdbc:mysql://" + server + ":" + port + "/";
                Class.forName("org.gjt.mm.mysql.Driver");
            } else if ("postgres".equals(stype)) {
                dbUrl = "jdbc:postgresql://" + server + ":" + port + "/";
            }
            conn = DriverManager.getConnection(dbUrl, user, pword);
            stmt = conn.createStatement();
            stmt.executeUpdate("create database supportcenter");
        } catch (Exception e) {
            message = e.getMessage();
        } finally {
            if (conn != null && !conn.isClosed()) {
                stmt.close();
                conn.close();
            }
        }
        return message;
    }

    /**
     * Returns the literal "yes" when a JDBC connection opens, otherwise an explanation chosen from
     * the exception message; callers compare the result against "yes". The connection is only a
     * probe and is closed in the finally block.
     */
    public static String isDBServerRunning(String stype, String server, String port, String user, String pword) throws Exception {
        String isRunning = "yes";
        String dbUrl = null;
        if ("mssql".equals(stype)) {
            dbUrl = "jdbc:jtds:sqlserver://" + server + ":" + port + ";Tds=8.0;PrepareSql=3;XaEmulation=false;";
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } else if ("mysql".equals(stype)) {
            dbUrl = "jdbc:mysql://" + server + ":" + port + "/";
            Class.forName("org.gjt.mm.mysql.Driver");
        } else if ("postgres".equals(stype)) {
            dbUrl = "jdbc:postgresql://" + server + ":" + port + "/";
            Class.forName("org.postgresql.Driver");
        }
        Connection conn = null;
        try {
            conn = DriverManager.getConnection(dbUrl, user, pword);
        } catch (Exception e) {
            System.out.println("--------------------------------------------------");
            System.out.println(e.getMessage());
            System.out.println("--------------------------------------------------");

            // This check is case-sensitive, while the later ones lower-case the message first.
            // Apart from the access denied test, the tests use "> 0", so a match at the very start
            // of a message is not counted.
            if (e.getMessage().indexOf("refused") > 0) {
                if ("mssql".equals(stype)) {
                    isRunning = "Connection refused  exception is thrown by SQL server when it is unable to connect to the server. \n"
                            + "There may be a number of reasons why this could happen:\n\n"
                            + "1)  The server name is misspelled or the port number is incorrect. \n"
                            + "2)  SQL Server is not configured to use TCP/IP. Either enable TCP/IP from SQL Server's Network Utility app. \n"
                            + "3)  There is a firewall blocking port 1433 on the server. To check whether TCP/IP is enabled and \n"
                            + "the port is not blocked you can use \"telnet <server_host> 1433\"\n";
                } else if ("mysql".equals(stype)) {
                    isRunning = "Please verify the following\n\n"
                            + "1)  Please check the mysql server is running or not\n"
                            + "2)  The server name is misspelled or the port number is incorrect.\n"
                            + "3)  If the mysql server is remote machine may be the firewall blocking the port number you have entered\n"
                            + "4)  If none of the root causes matches please contact your system administrator";
                } else if ("postgres".equals(stype)) {
                    isRunning = "Please verify the following\n\n"
                            + "1)  Please check the PostgreSQL server is running or not\n"
                            + "2)  The server name is misspelled or the port number is incorrect.\n"
                            + "3)  If the PostgreSQL server is remote machine may be the firewall blocking the port number you have entered\n"
                            + "4)  If none of the root causes matches please contact your system administrator";
                }
            } else if (e.getMessage().toLowerCase().indexOf("access denied") >= 0) {
                isRunning = "Access denied :-( please check the User name and password";
            } else if (e.getMessage().toLowerCase().indexOf("port out of range") > 0) {
                isRunning = "Out of range :-( Invalid port number";
            } else if (e.getMessage().toLowerCase().indexOf("unknownhost") > 0) {
                isRunning = "Unknown Host " + server + " : Please check the server name you have entered";
            } else {
                // Messages that match none of the patterns are returned unchanged, so a result
                // other than "yes" is not always one of the texts above.
                isRunning = e.getMessage();
            }
        } finally {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        }
        return isRunning;
    }

    /**
     * Console wizard. It refuses to run while the application server is up, then asks for the DB
     * type and connection details and reports whether the DB server answers. Finally it writes the
     * configuration and creates the database. Every path through the loop body ends in break, so
     * the menu is shown once per run.
     */
    private void update() {
        int iteration = 0;
        try {
            // Opened without append, so each console run replaces the previous log. Because log is
            // non-null from here on, updateDBConfigFile leaves it open, and this method's finally
            // block closes it.
            log = new PrintWriter(new FileOutputStream("changedbserver.log"), true);
            log.println("************************************************************");
            log.println("\t\t DB Server Setup wizard Error Log");
            log.println("************************************************************");
            log.println("");
            SDClientUtil sdclient = new SDClientUtil();
            boolean isRunning = sdclient.isServerAlreadyRunning();
            if (isRunning) {
                System.out.println("Server is running please shutdown and try again");
                log.println("Server is running please shutdown and try again");
                return;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String command, host_name, port, user, pwd, stype = null;

            do {
                iteration++;
                System.out.println("************************************************************");
                System.out.println("\t\t DB Server Setup wizard");
                System.out.println("************************************************************");
                System.out.println("");
                System.out.println("\t 1) Setup POSTGRESQL Server");
                System.out.println("\t 2) Setup MYSQL Server");
                System.out.println("\t 3) Setup MSSQL Server");
                System.out.println("\t 4) Quit");
                System.out.print("\t\tGo to [1/2/3/4] : ");
                command = in.readLine();
                // Any answer other than 1, 2 or 3, including 4 or an empty line, ends the wizard
                // before any file is changed.
                if (!("1".equals(command.trim()) || "2".equals(command.trim()) || "3".equals(command.trim()))) {
                    log.println("Exit [selecting option 3]");
                    break;
                }

                System.out.println("");
                System.out.print("     Host : ");
                host_name = in.readLine();
                System.out.print("     Port : ");
                port = in.readLine();
                System.out.print("     User : ");
                user = in.readLine();
                System.out.print(" Password : ");
                pwd = in.readLine();
                // The DB name answer is read and discarded; the database that is written into the
                // files and created is always supportcenter.
                System.out.print(" DB Name : ");
                in.readLine();

                stype = "postgres";
                if ("2".equals(command.trim())) {
                    stype = "mysql";
                } else if ("3".equals(command.trim())) {
                    stype = "mssql";
                }
                // The status is only printed; the configuration below is written whether or not
                // the server answered.
                String running = isDBServerRunning(stype, host_name, port, user, pwd);
                if (!"yes".equals(running)) {
                    System.out.println("");
                    System.out.println("DB Server status : [ Not Available ]");
                } else {
                    System.out.println("");
                    System.out.println("DB Server status : [ Available ]");
                }
                if ("1".equals(command.trim())) {
                    log.println("Setting up PostgreSQL Server");
                    // A null server directory makes updateDBConfigFile use the parent of the
                    // working directory and skip its own database creation, which is why createDB
                    // is called separately right after.
                    updateDBConfigFile("postgres", host_name, port, user, pwd, null);
                    System.out.println("---- Creating Database------");
                    String message = createDB(stype, host_name, port, user, pwd);
                    String success = "PostgreSQL Sever configuration added successfully.";
                    // createDB returns either its success text or an exception message, so this
                    // substring test is how a failure is told apart here.
                    if (message.indexOf("You cannot configure") >= 0) {
                        System.out.println("Error : " + message);
                        success += " But you cannot the server";
                    } else {
                        System.out.println(message);
                    }
                    System.out.println("----------------------------");
                    System.out.println(success);
                    break;
                } else if ("2".equals(command.trim())) {
                    log.println("Setting up MYSQL Server");
                    updateDBConfigFile("mysql", host_name, port, user, pwd, null);
                    // Only the MySQL choice rewrites the wrapper conf files, pointing db.home at
                    // ../mysql in both wrapper.conf and wrapper_64.conf.
                    updateWrapperConf("wrapper");
                    updateWrapperConf("wrapper_64");
                    System.out.println("---- Creating Database------");
                    System.out.println(createDB(stype, host_name, port, user, pwd));
                    System.out.println("----------------------------");
                    System.out.println("My SQl Sever configuration added successfully");
                    break;
                } else if ("3".equals(command.trim())) {
                    log.println("Setting up MSSQL Server");
                    updateDBConfigFile("mssql", host_name, port, user, pwd, null);

                    System.out.println("---- Creating Database------");
                    System.out.println(createDB(stype, host_name, port, user, pwd));
                    System.out.println("----------------------------");
                    System.out.println("MS SQl Sever configuration added successfully");
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            log.println(e.getMessage());
        } finally {
            if (log != null) {
                log.close();
            }
        }
    }

    /**
     * Looks for the datasource file of the given type, e.g. mysql-ds.xml, first under the parent
     * of the working directory and then under the working directory itself, so the tool can be
     * started from either level. It then delegates with the directory where the file was found.
     */
    public static HashMap getDBDetails(String serverType) throws Exception {
        String separator = File.separator;
        String serverDir = System.getProperty("user.dir") + separator + "..";
        String dbfile = serverDir + separator + "server" + separator + "default" + separator + "deploy" + separator + serverType + "-ds.xml";
        if (!(new File(dbfile)).isFile()) {
            serverDir = System.getProperty("user.dir");
            dbfile = serverDir + separator + "server" + separator + "default" + separator + "deploy" + separator + serverType + "-ds.xml";
            if (!(new File(dbfile)).isFile()) {
                throw new Exception("datasource file not found [" + dbfile + "]");
            }
        }
        return getDBDetails(serverType, serverDir);
    }

    /**
     * Returns HOST, PORT and DATABASE parsed from the first connection-url element, plus USER and
     * PASSWORD from login-config.xml, in a LinkedHashMap that keeps insertion order. serverDir is
     * the install root; "server" is appended to it here, and getDBUserNameAndPassword expects that
     * extended path.
     */
    public static HashMap getDBDetails(String serverType, String serverDir) throws Exception {

        String separator = File.separator;
        HashMap hash = new LinkedHashMap();

        DocumentBuilder docBuilder;
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        docBuilder = docFactory.newDocumentBuilder();
        String dbfile = null;

        serverDir = serverDir + separator + "server";
        dbfile = serverDir + separator + "default" + separator + "deploy" + separator + serverType + "-ds.xml";

        // Unlike the one-argument overload, this one does not check that the file exists; a
        // missing file surfaces as the exception from opening the stream.
        Document doc = docBuilder.parse(new FileInputStream(dbfile));
        /*datasource file*/

        Node connection_tag = doc.getElementsByTagName("connection-url").item(0);
        String connectionUrl = connection_tag.getFirstChild().getNodeValue();
        String[] tmp = null;
        if ("mysql".equals(serverType) || "postgres".equals(serverType)) {
            tmp = connectionUrl.split(":");
            hash.put("HOST", tmp[2].substring(2));
            tmp = tmp[3].split("/");
            hash.put("PORT", tmp[0]);
            hash.put("DATABASE", tmp[1]);
        } else if ("mssql".equals(serverType)) {
            tmp = connectionUrl.split(":");
            hash.put("HOST", tmp[3].substring(2));
            tmp = tmp[4].split(";");
            hash.put("PORT", tmp[0]);
            tmp = tmp[1].split("=");
            hash.put("DATABASE", tmp[1]);
        }
        // An unknown server type leaves HOST, PORT and DATABASE unset, and only USER and PASSWORD
        // are added.
        getDBUserNameAndPassword(hash, serverDir);
        return hash;
    }

    /**
     * Fills USER and PASSWORD in hash from the module-option elements of the DBPwdEncrypt
     * application policy in login-config.xml, decoding the stored password. serverDir must already
     * end in the server directory. Any failure, including a missing file, is printed and
     * swallowed, which leaves hash without those keys.
     */
    public static void getDBUserNameAndPassword(HashMap hash, String serverDir) throws Exception {

        try {
            String separator = File.separator;

            DocumentBuilder docBuilder;
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            String fileName = null;
            docFactory.setIgnoringElementContentWhitespace(true);
            fileName = serverDir + separator + "default" + separator + "conf" + separator + "login-config.xml";
            if (!(new File(fileName)).isFile()) {
                throw new Exception("datasource file not found [" + fileName + "]");
            }
            // Any external entity with a public identifier, such as a DTD, is answered with a bare
            // XML declaration, so the parser does not fetch it. Entities without a public
            // identifier fall back to the parser's default resolution.
            docBuilder.setEntityResolver(new EntityResolver() {

                public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
                    try {
                        if (publicId == null) {
                            return null;
                        }
                        return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            Document doc = docBuilder.parse(new FileInputStream(fileName));
            NodeList nodeList = doc.getElementsByTagName("application-policy");
            for (int i = 0; i < nodeList.getLength(); i++) {
                // Only application-policy elements whose name attribute text contains DBPwdEncrypt
                // are read.
                if (nodeList.item(i) == null || !nodeList.item(i).getAttributes().getNamedItem("name").toString().contains("DBPwdEncrypt")) {
                    continue;
                }
                NodeList rootNode = nodeList.item(i).getChildNodes();
                for (int j = 0; j < rootNode.getLength(); j++) {
                    // These checks test whether the tag name is a substring of the expected name,
                    // which includes an exact match. Whitespace text nodes, named "#text", never
                    // pass.
                    if (!("authentication".contains(rootNode.item(j).getNodeName()))) {
                        continue;
                    }
                    NodeList nodeAuth = rootNode.item(j).getChildNodes();
                    for (int k = 0; k < nodeAuth.getLength(); k++) {
                        if (!("login-module".contains(nodeAuth.item(k).getNodeName()))) {
                            continue;
                        }
                        String userName = null;
                        String password = null;
                        NodeList nodeLogin = nodeAuth.item(k).getChildNodes();
                        for (int x = 0; x < nodeLogin.getLength(); x++) {
                            // Options are told apart by whether their name attribute text contains
                            // username or password; if several options match, the last one read
                            // wins.
                            if (("module-option".contains(nodeLogin.item(x).getNodeName())
                                    && nodeLogin.item(x).getAttributes().getNamedItem("name").toString().contains("username"))) {
                                userName = nodeLogin.item(x).getTextContent();

                            } else if ("module-option".contains(nodeLogin.item(x).getNodeName())
                                    && nodeLogin.item(x).getAttributes().getNamedItem("name").toString().contains("password")) {
                                password = nodeLogin.item(x).getTextContent();
                            }

                        }
                        // The stored value is the encoded form written by updateDBConfigFile, and
                        // decode hands it back as a char array.
                        password = new String((char[]) SecureIdentityLoginModule.decode(password));
                        // USER and PASSWORD are set to empty strings unless both options were
                        // found.
                        if (userName != null && password != null) {
                            hash.put("USER", userName);
                            hash.put("PASSWORD", password);
                        } else {
                            hash.put("USER", "");
                            hash.put("PASSWORD", "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the installation at a DB server. It writes the connection URL into the type's
     * -ds.xml, the user and encoded password into login-config.xml, and the adapter into
     * datasource-configuration.xml. Host, port, user and password also go into the reports upload
     * tool's conf. host must not be blank; with a serverdir the database is created first, and
     * with null the parent of the working directory is used and nothing is created.
     */
    public void updateDBConfigFile(String server, String host, String port, String user, String pwd, String serverdir) throws Exception {
        // The plain password is kept because pwd is replaced by its encoded form below, while the
        // reports conf applies its own encryption to the plain text.
        String zrToolDBPwd = pwd;

        // Records whether this call opened the log, so that the log is closed at the end only in
        // that case.
        boolean ownLog = (log == null);
        if (log == null) {
            log = new PrintWriter(new FileOutputStream("changedbserver.log"), true);
        }

        if (host != null && !host.trim().equals("")) {
            DocumentBuilder docBuilder;
            String dbfile = null;
            if (serverdir != null) {
                serverdir = escapeBackslash(serverdir);
                log.println("SERVER PATH = " + serverdir);
                // The database is created before the datasource file is looked up, so it is
                // created even if the file check below then fails.
                System.out.println("---- Creating Database------");
                System.out.println(ChangeDBServer.createDB(server, host, port, user, pwd));
            }
            // A non-numeric port falls back to a per-type default (see getPort), whereas createDB
            // above used the port text as given.
            int port_number = getPort(server, port);

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            if (serverdir == null) {
                serverdir = System.getProperty("user.dir") + separator + "..";
            }

            dbfile = serverdir + separator + "server";
            dbfile = dbfile + separator + "default" + separator + "deploy" + separator + server + "-ds.xml";
            if (!(new File(dbfile)).isFile()) {
                throw new Exception("datasource file not found [" + dbfile + "]");
            }
            Document doc = docBuilder.parse(new FileInputStream(dbfile));/*datasource file*/
            String connection_url = null;
            if ("mysql".equals(server)) {
                // All three URLs name the supportcenter database, matching what createDB creates,
                // and getDBDetails later parses exactly these shapes.
                connection_url = "jdbc:mysql://" + host + ":" + port_number + "/supportcenter";
            } else if ("mssql".equals(server)) {
                connection_url = "jdbc:jtds:sqlserver://" + host + ":" + port_number;
                connection_url += ";DatabaseName=supportcenter;Tds=8.0;PrepareSql=3;XaEmulation=false;";
            } else if ("postgres".equals(server)) {
                connection_url = "jdbc:postgresql://" + host + ":" + port_number + "/supportcenter";
            }
            Node connection_tag = doc.getElementsByTagName("connection-url").item(0);
            // Only the first connection-url element is changed, through its first child text node.
            connection_tag.getFirstChild().setNodeValue(connection_url);
            pwd = SecureIdentityLoginModule.encode(pwd);
            //write datasource file
            this.updateLoginConfigXML(serverdir, user, pwd, server);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StreamResult result = new StreamResult(new File(dbfile));
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
            this.updateDataSourceFile(server, serverdir);
            // The datasource file just written is read back to get host, port and database in
            // parsed form. The USER and PASSWORD read from login-config.xml are then replaced with
            // the plain values passed to this call.
            HashMap map = getDBDetails(server, serverdir);
            map.put("USER", user);
            map.put("PASSWORD", zrToolDBPwd);
            saveZReportsConfigDBParams(map, server, serverdir);
            // The log is closed here only when this method opened it; a caller's log stays open.
            if (ownLog) {
                log.close();
            }
        } else {
            throw new Exception("Invalid host name!!!");
        }
    }

    /**
     * Rewrites the DBPwdEncrypt policy in login-config.xml under serverDir/server: it sets the
     * username and password options and points managedConnectionFactoryName at the JCA name for
     * the chosen type. pwd is written as given, so the caller passes it already encoded. Every
     * exception, including a missing file, is printed and swallowed, and the file is written back
     * only if parsing and editing succeed.
     */
    public void updateLoginConfigXML(String serverDir, String userName, String pwd, String server) throws Exception {
        try {
            DocumentBuilder docBuilder;
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docFactory.newDocumentBuilder();
            String fileName = null;
            docFactory.setIgnoringElementContentWhitespace(true);
            fileName = serverDir + separator + "server" + separator;
            fileName = fileName + "default" + separator + "conf" + separator + "login-config.xml";
            if (!(new File(fileName)).isFile()) {
                throw new Exception("datasource file not found [" + fileName + "]");
            }
            docBuilder.setEntityResolver(new EntityResolver() {

                public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
                    try {
                        if (publicId == null) {
                            return null;
                        }
                        return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            Document doc = docBuilder.parse(new FileInputStream(fileName));
            NodeList nodeList = doc.getElementsByTagName("application-policy");
            for (int i = 0; i < nodeList.getLength(); i++) {
                if (nodeList.item(i) == null || !nodeList.item(i).getAttributes().getNamedItem("name").toString().contains("DBPwdEncrypt")) {
                    continue;
                }
                NodeList rootNode = nodeList.item(i).getChildNodes();
                for (int j = 0; j < rootNode.getLength(); j++) {
                    if (!("authentication".contains(rootNode.item(j).getNodeName()))) {
                        continue;
                    }
                    NodeList nodeAuth = rootNode.item(j).getChildNodes();
                    for (int k = 0; k < nodeAuth.getLength(); k++) {
                        if (!("login-module".contains(nodeAuth.item(k).getNodeName()))) {
                            continue;
                        }
                        NodeList nodeLogin = nodeAuth.item(k).getChildNodes();
                        for (int x = 0; x < nodeLogin.getLength(); x++) {
                            if (("module-option".contains(nodeLogin.item(x).getNodeName())
                                    && nodeLogin.item(x).getAttributes().getNamedItem("name").toString().contains("username"))) {
                                nodeLogin.item(x).setTextContent(userName);

                            } else if ("module-option".contains(nodeLogin.item(x).getNodeName())
                                    && nodeLogin.item(x).getAttributes().getNamedItem("name").toString().contains("password")) {
                                nodeLogin.item(x).setTextContent(pwd);
                            } else if ("module-option".contains(nodeLogin.item(x).getNodeName())
                                    && nodeLogin.item(x).getAttributes().getNamedItem("name").toString().contains("managedConnectionFactoryName")) {
                                // These JNDI names (MSSQLDS, MySqlDS, PostgresDS) match the ones
                                // updateDataSourceFile writes into datasource-configuration.xml;
                                // an unknown type leaves the option unchanged.
                                if ("mssql".equals(server)) {
                                    nodeLogin.item(x).setTextContent("jboss.jca:name=MSSQLDS,service=LocalTxCM");
                                } else if ("mysql".equals(server)) {
                                    nodeLogin.item(x).setTextContent("jboss.jca:name=MySqlDS,service=LocalTxCM");
                                } else if ("postgres".equals(server)) {
                                    nodeLogin.item(x).setTextContent("jboss.jca:name=PostgresDS,service=LocalTxCM");
                                }
                            }
                        }
                    }
                }
            }
            // The edited document is written back over the same file with indentation.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StreamResult result = new StreamResult(new File(fileName));
            DOMSource source = new DOMSource(doc);
            transformer.transform(source, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the reports upload tool's database_connection_params.conf line by line, replacing
     * each line that contains a known key with KEY=value from map. Keys are tested in a fixed
     * order and the first match wins, so each line is rewritten at most once. Lines without a key
     * are copied unchanged, and every output line ends in "\n". The file is read completely before
     * it is reopened for writing.
     */
    public static void saveZReportsConfigDBParams(HashMap map, String dbType, String serverDir) throws Exception {
        BufferedReader bfr = null;
        String content = null;
        try {
            bfr = new BufferedReader(new FileReader(serverDir + File.separator + "zreports" + File.separator + "uploadtool" + File.separator + "conf" + File.separator + "database_connection_params.conf"));
            String line = null;
            while ((line = bfr.readLine()) != null) {
                if (line.contains("HOSTNAME")) {
                    line = "HOSTNAME=" + map.get("HOST");
                } else if (line.contains("DBTYPE")) {
                    // The tool uses other type names than this class: mssql becomes sqlserver,
                    // postgres becomes postgresql, and any other type, such as mysql, passes
                    // through unchanged.
                    if ("mssql".equalsIgnoreCase(dbType)) {
                        line = "DBTYPE=sqlserver";
                    } else if ("postgres".equalsIgnoreCase(dbType)) {
                        line = "DBTYPE=postgresql";
                    } else {
                        line = "DBTYPE=" + dbType;
                    }
                } else if (line.contains("PORT")) {
                    line = "PORT=" + map.get("PORT");
                } else if (line.contains("USERNAME")) {
                    line = "USERNAME=" + map.get("USER");
                } else if (line.contains("PASSWORD")) {
                    // The plain password in map is encrypted with the upload tool's own encryptor,
                    // not the JBoss encoding used for login-config.xml.
                    line = "PASSWORD=" + ZohoReportUploadDataFromDB.PwdEncryptor.encrypt((String) map.get("PASSWORD"));
                } else if (line.contains("DBNAME")) {
                    line = "DBNAME=" + map.get("DATABASE");
                }
                if (content == null) {
                    content = line + "\n";
                } else {
                    content += line + "\n";
                }
            }
        } catch (Exception e) {
            // Read errors are rethrown with the cause's message appended, before the file is
            // opened for writing, so a failed read leaves the file untouched.
            throw new Exception("Exception in reading the content from the database_connection_params.conf" + e.getMessage());
        } finally {
            if (bfr != null) {
                bfr.close();
            }
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(serverDir + File.separator + "zreports" + File.separator + "uploadtool" + File.separator + "conf" + File.separator + "database_connection_params.conf");
            fw.write(content);
        } catch (Exception e) {
            throw new Exception("Exception in writing the database_connection_params.conf" + e.getMessage());
        } finally {
            if (fw != null) {
                fw.close();
            }
        }
    }

    /**
     * Doubles every backslash; e.g. a\b\c becomes a\\b\\c. index marks where the search for the
     * next undoubled backslash starts, an insert moves it past the new pair, and the loop stops
     * once no backslash lies beyond it.
     */
    public String escapeBackslash(String str) throws Exception {
        StringBuffer s = new StringBuffer(str);
        int index = 0;
        for (int i = 0; i < s.length(); i++) {
            char c;
            c = s.charAt(i);
            if (c == '\\') {
                index = s.indexOf("\\", index);
                if (index < 0) {
                    break;
                }
                s.insert(index, '\\');
                index += 2;
            }
        }
        return s.toString();
    }

    /**
     * Parses the port text. If parsing fails, the error is logged and a fixed fallback is used:
     * 1433 for mssql, 33356 for mysql, 65432 for postgres and 33366 for any other type, so an
     * empty port with mysql gives 33356. log must already be open.
     */
    private int getPort(String server, String port_number) throws Exception {
        int port = 33366;
        try {
            port = Integer.parseInt(port_number);
        } catch (Exception e) {
            log.println(e.getMessage());
            if ("mssql".equals(server)) {
                port = 1433;
            } else if ("mysql".equals(server)) {
                port = 33356;
            } else if ("postgres".equals(server)) {
                port = 65432;
            }
        }
        return port;
    }

    /**
     * Returns the name attribute of the first adapter element in datasource-configuration.xml
     * under the parent of the working directory. updateProperties sets this attribute to the
     * server type, so after a change it reads mysql, mssql or postgres.
     */
    public static String getActiveDBName() throws Exception {
        String separator = File.separator;
        String conf_path = System.getProperty("user.dir") + separator + ".." + separator + "server" + separator;
        conf_path = conf_path + "default" + separator + "conf" + separator + "datasource-configuration.xml";

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        // Every external entity, such as the file's DTD, is read from an empty localhost.dtd that
        // is created in the working directory if absent, so parsing does not depend on the real
        // DTD.
        docBuilder.setEntityResolver(new EntityResolver() {

            public InputSource resolveEntity(String publicId, String systemId) {
                try {
                    (new File("localhost.dtd")).createNewFile();
                    return new InputSource(new FileInputStream("localhost.dtd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        Document doc = docBuilder.parse(new FileInputStream(conf_path));

        NodeList adapter = doc.getElementsByTagName("adapter");
        Element ele = (Element) adapter.item(0);
        return ele.getAttribute("name");

    }

    /**
     * Switches the adapter section of datasource-configuration.xml to the given type. The JNDI
     * name, SQL generator class and adapter class are chosen here and applied by updateProperties,
     * and the file is then rewritten in place.
     */
    private void updateDataSourceFile(String dbserver, String serverdir) throws Exception {
        String conf_path = serverdir + separator + "server" + separator;
        conf_path = conf_path + "default" + separator + "conf" + separator + "datasource-configuration.xml";

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        docBuilder.setEntityResolver(new EntityResolver() {

            public InputSource resolveEntity(String publicId, String systemId) {
                try {
                    (new File("localhost.dtd")).createNewFile();
                    return new InputSource(new FileInputStream("localhost.dtd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        Properties prop = new Properties();
        // An unknown type sets only DBSERVER, leaving the other three properties unset.
        prop.setProperty("DBSERVER", dbserver);

        if ("mysql".equals(dbserver)) {
            prop.setProperty("JNDINAME", "MySqlDS");
            prop.setProperty("SQLGENERATOR", "com.adventnet.db.adapter.mysql.MysqlSQLGenerator");
            prop.setProperty("DBADAPTOR", "com.adventnet.db.adapter.mysql.MysqlDBAdapter");
        } else if ("mssql".equals(dbserver)) {
            prop.setProperty("JNDINAME", "MSSQLDS");
            prop.setProperty("SQLGENERATOR", "com.adventnet.db.adapter.mssql.MssqlSQLGenerator");
            prop.setProperty("DBADAPTOR", "com.adventnet.db.adapter.mssql.MssqlDBAdapter");
        }//No I18N
        else if ("postgres".equals(dbserver)) {
            prop.setProperty("JNDINAME", "PostgresDS");
            prop.setProperty("SQLGENERATOR", "com.adventnet.db.adapter.postgres.PostgresSQLGenerator");
            prop.setProperty("DBADAPTOR", "com.adventnet.db.adapter.postgres.PostgresDBAdapter");
        }//No I18N

        Document doc = docBuilder.parse(new FileInputStream(conf_path));
        this.updateProperties(doc, prop);
        DocumentType dt = doc.getDoctype();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // The doctype's system identifier is passed to the transformer so the rewritten file keeps
        // its DOCTYPE reference.
        transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dt.getSystemId());
        StreamResult result = new StreamResult(new File(conf_path));
        DOMSource source = new DOMSource(doc);
        transformer.transform(source, result);
    }

    /**
     * Sets the first adapter element's classname and name attributes. It then walks the element
     * levels below the adapter and replaces the text of the value element that follows a name
     * element reading jndiname or sqlgenerator. Text nodes are skipped at each level, and other
     * names are left as they are.
     */
    private void updateProperties(Document doc, Properties prop) {
        String jndiname = prop.getProperty("JNDINAME");
        String sqlgenerator = prop.getProperty("SQLGENERATOR");
        String dbadaptor = prop.getProperty("DBADAPTOR");
        String dbserver = prop.getProperty("DBSERVER");

        NodeList adapter = doc.getElementsByTagName("adapter");
        Element ele = (Element) adapter.item(0);
        ele.setAttribute("classname", dbadaptor);
        ele.setAttribute("name", dbserver);

        NodeList adapter_child = adapter.item(0).getChildNodes();
        int len = adapter_child.getLength();

        for (int i = 0; i < len; i++) {
            Node property = adapter_child.item(i);
            if (property.getNodeType() == Node.TEXT_NODE) {
                continue;
            }
            NodeList property_child = property.getChildNodes();
            int len_pro = property_child.getLength();

            for (int j = 0; j < len_pro; j++) {
                Node property_chd = property_child.item(j);
                if (property_chd.getNodeType() == Node.TEXT_NODE) {
                    continue;
                }
                NodeList name_value = property_chd.getChildNodes();
                int len_name_val = name_value.getLength();
                String name = null;

                // the value node follows its name node, so the previous node's text selects what to set
                for (int k = 0; k < len_name_val; k++) {
                    Node nv_chd = name_value.item(k);
                    if (nv_chd.getNodeType() == Node.TEXT_NODE) {
                        continue;
                    }
                    if ("jndiname".equals(name)) {
                        nv_chd.getFirstChild().setNodeValue(jndiname);
                    } else if ("sqlgenerator".equals(name)) {
                        nv_chd.getFirstChild().setNodeValue(sqlgenerator);
                    }
                    // name is updated after every element, so the pairing is purely positional:
                    // the element right after a jndiname element receives the JNDI name.
                    name = nv_chd.getFirstChild().getNodeValue();
                }

            }
        }

    }

    /**
     * Rewrites the given conf file under ./server/default/conf, relative to the working directory,
     * so that the line starting with wrapper.java.additional.12=-Ddb.home points at ../mysql. It
     * writes a trimmed copy to a file with "1" added to the base name, copies that back over the
     * original, and deletes the copy in finally. Errors are logged and not rethrown.
     */
    public void updateWrapperConf(String fileName) throws Exception {
        // This closes the writer held in log and reopens changedbserver.log in append mode.
        if (log != null) {
            log.close();
        }
        log = new PrintWriter(new FileOutputStream("changedbserver.log", true), true);
        log.println("To update the wrapper.conf file.. ");
        String sep = File.separator;
        String file = "." + sep + "server" + sep + "default" + sep + "conf" + sep + fileName + ".conf";
        String file1 = "." + sep + "server" + sep + "default" + sep + "conf" + sep + fileName + "1.conf";
        try {
            String line = null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file))));
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(file1)));
            boolean sdPreInvocationAdded = false;
            while ((line = reader.readLine()) != null) {
                // Every line is trimmed, so leading and trailing spaces are dropped across the
                // whole file, not only on the changed line.
                line = line.trim();
                if (line.startsWith("wrapper.java.additional.12=-Ddb.home")) {
                    line = "wrapper.java.additional.12=-Ddb.home=../mysql";//No i18N
                }
                writer.write(line.trim(), 0, line.length());
                writer.newLine();
            }
            writer.flush();
            writer.close();
            reader.close();

            // copy the temporary file back over the original
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(file1))));
            writer = new BufferedWriter(new FileWriter(new File(file)));
            while ((line = reader.readLine()) != null) {
                writer.write(line, 0, line.length());
                writer.newLine();
            }
            writer.flush();
            writer.close();
            reader.close();
        } catch (Exception e) {
            log.println("Error in updateWrapperconf ::::: " + e.getMessage());
            e.printStackTrace();
            log.println("Error:::::::::: " + e);
        } finally {
            // Runs whether or not the copy succeeded; if the first pass failed, the original file
            // was only read and is left as it was.
            new File(file1).delete();
        }
    }
}

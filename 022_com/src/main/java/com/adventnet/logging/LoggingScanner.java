/*
 * Reads an XML logging configuration into LoggerConfiguration objects and applies them to
 * java.util.logging loggers. The configuration has a LoggingConfiguration root with Logger,
 * HandlerList, Handler and CustomHandlerList or FileHandler elements. Parsing goes parse() to
 * parse(URL) to loadDocument and visitDocument, then down the visitElement_* methods. Each Logger
 * is stored in `loggers` by name and configured at once through getLoggerForName. Applying a
 * configuration sets the level, use-parent-handlers and filter, then rebuilds the handlers from
 * HandlerFactory classes, optionally wrapped in a cyclic or linear buffer. Static state
 * (configuredLoggers, handlerAddedForRoot, defaultLogNames) is shared by every instance, while the
 * per-file-name handler cache belongs to each instance.
 */
package com.adventnet.logging;

import com.adventnet.logging.model.CustomHandlerConfiguration;
import com.adventnet.logging.model.FileHandlerConfiguration;
import com.adventnet.logging.model.HandlerConfiguration;
import com.adventnet.logging.model.LoggerConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.logging.ErrorManager;
import java.util.logging.Filter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Acts as its own EntityResolver so that the DOCTYPE of the configuration file is resolved to the
 * DTD that sits next to that file.
 */
public class LoggingScanner implements EntityResolver {

    /**
     * Maps a logger name to its LoggerConfiguration. visitElement_Logger keeps only the first
     * Logger element for each name. getLogger also adds names that fell back to the "default"
     * entry.
     */
    public HashMap loggers = new HashMap(2);
    /**
     * Names that getLoggerWithConfiguration applies to the root logger "" instead of to a logger
     * of their own.
     */
    static HashSet defaultLogNames = new HashSet();
    /**
     * Runs once when the class loads, before any instance parses, so System.out and System.err are
     * already redirected through LogManager by then.
     */
    static
    {
        LogManager.reDirectSystemOut(true);
        LogManager.reDirectSystemErr(true);
        defaultLogNames.add("global");
        defaultLogNames.add("default");
    }
    /**
     * Set by the Document constructor or by loadDocument; visitDocument reads it.
     */
    Document document;
    /**
     * These three flags are read only while a configuration is applied. The no-arg constructor
     * parses and applies at once, so changing the flags afterwards affects only later calls.
     */
    public boolean shouldCreateFormatter = true;
    public boolean shouldCreateFilter = true;
    public boolean shouldCheckBufferingEnabled = true;
    /**
     * Static list of names whose configuration getLoggerForName has applied; it is shared by all
     * instances. The same name is added again on each call because it is a plain list.
     */
    public static ArrayList configuredLoggers = new ArrayList();
    public static int counter;

    /**
      * Creates new LoggingScanner
      */
    public LoggingScanner() {
        // Parses only while no logger has been configured in this class. A second instance created
        // after a successful parse therefore starts with an empty `loggers` map.
        if(configuredLoggers.size()==0)
        {
            parse();
        }
    }

    /**
     * Stores a ready-made DOM; it neither reads the configuration file nor fills `loggers`.
     */
    public LoggingScanner(Document document) {
        this.document = document;
    }

    /**
     * When java.util.logging.config.file is set, the DTD path is that path with "logging.xml"
     * replaced by "logging.dtd". For example, /app/conf/logging.xml resolves to
     * /app/conf/logging.dtd. replaceAll treats the pattern as a regular expression, so each '.' in
     * it matches any character. Otherwise the parser's own systemId is used unchanged.
     */
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        String dtdPath = null;
        String configPath = System.getProperty("java.util.logging.config.file");
        if (configPath != null && configPath != "") {
            dtdPath = configPath.replaceAll("logging.xml", "logging.dtd");
        } else {
            dtdPath = systemId;
        }
        InputSource inputsource = new InputSource(dtdPath);
        return inputsource;
    }

    /**
     * Any failure while loading or visiting is printed and swallowed. Loggers visited before the
     * failure stay configured, and the caller gets no exception.
     */
    public void parse(URL url) {
        try {
            InputSource inputsource = new InputSource(url.toExternalForm());
            loadDocument(inputsource);
            visitDocument();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The path comes from java.util.logging.config.file. If that property is unset, new File(null)
     * throws NullPointerException, which is caught and printed, and nothing is parsed.
     */
    public void parse() {
        try {
            File file = new File(System.getProperty("java.util.logging.config.file"));
            URL url = file.toURL();
            parse(url);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Uses the default DocumentBuilderFactory with this object as entity resolver, so DTD lookups
     * go through resolveEntity. Parse errors are reported through LoggingErrorHandler.
     */
    private void loadDocument(InputSource inputsource) {
        try {
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            documentbuilder.setErrorHandler(new LoggingErrorHandler());
            documentbuilder.setEntityResolver(this);
            // If parsing throws, `document` keeps its previous value (null on a first parse).
            // visitDocument then fails, and parse(URL) prints that failure.
            document = documentbuilder.parse(inputsource);
        } catch (Exception exception)
        {
          System.err.println("WARNING : The XML needs to be migrated to the Latest DTD.");
          exception.printStackTrace();
        }
    }

    /**
     * Skips null keys and values because Properties, being a Hashtable, rejects null. An absent
     * setting therefore stays out of the map instead of failing.
     */
    private void put(String key, String value, Properties props) {
        if ((value != null) && (key != null)) {
            props.put(key, value);
        } else {
            return;
        }
    }

    /**
     * A root element with any other tag name is silently ignored, which leaves `loggers` empty.
     */
    private void visitDocument() {
        Element element = document.getDocumentElement();
        if ((element != null) && (element.getTagName().equals("LoggingConfiguration"))) {
            visitElement_LoggingConfiguration(element);
        }
    }

    /**
     * Each CustomHandler contributes one property named by its propertyname attribute. A later
     * element with the same name overwrites an earlier one. DOM getAttribute returns an empty
     * string, not null, for a missing attribute, so such an element stores an empty key or value.
     */
    private void visitElement_CustomHandler(Element element, Properties customProps) {
        String propertyName = element.getAttribute("propertyname");
        String propertyValue = element.getAttribute("propertyvalue");
        if ((propertyName != null) && (propertyValue != null)) {
            customProps.put(propertyName, propertyValue);
        }
    }

    /**
     * Gathers every CustomHandler child into one Properties object on a plain
     * HandlerConfiguration. Text, whitespace and comment nodes fall into the default branch and
     * are skipped.
     */
    private CustomHandlerConfiguration visitElement_CustomHandlerList(Element element) {
        CustomHandlerConfiguration custmConf = new CustomHandlerConfiguration();
        Properties customProps = new Properties();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element nodeElement = (Element) node;
                    //<CustomHandler>
                    if (nodeElement.getTagName().equals("CustomHandler")) {
                        visitElement_CustomHandler(nodeElement, customProps);
                    }

                    break;
                default:
                    //do nothing
                    break;
            }
        }
        custmConf.setProperties(customProps);
        return custmConf;
    }

    /**
     * Translates the FileHandler attributes to property keys, for example filepattern to
     * file-name, filecount to file-count and maxlimit to max-limit. Attributes not listed are
     * ignored. The file-name key later selects the shared handler in createHandler.
     */
    private FileHandlerConfiguration visitElement_FileHandler(Element element) {
        FileHandlerConfiguration fhConf = new FileHandlerConfiguration();

        Properties fileProps = new Properties();
        //handles the attributes
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            //register the attributes
            if (attr.getName().equals("append")) {
                put("append", attr.getValue(), fileProps);
            } else if (attr.getName().equals("filecount")) {
                put("file-count", attr.getValue(), fileProps);
            } else if (attr.getName().equals("archivestatus")) {
                put("archive-status", attr.getValue(), fileProps);
            } else if (attr.getName().equals("type")) {
                put("type", attr.getValue(), fileProps);
            } else if (attr.getName().equals("logdirectory")) {
                put("log-directory", attr.getValue(), fileProps);
            } else if (attr.getName().equals("maxlimit")) {
                put("max-limit", attr.getValue(), fileProps);
            } else if (attr.getName().equals("archivedirectory")) {
                put("archive-directory", attr.getValue(), fileProps);
            } else if (attr.getName().equals("filepattern")) {
                put("file-name", attr.getValue(), fileProps);
            }
        }

        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element nodeElement = (Element) node;
                    break;
                default:
                    //do nothing
                    break;
            }
        }
        fhConf.setProperties(fileProps);
        return fhConf;
    }

    /**
     * Handler attributes become properties under renamed keys: handler_level becomes level,
     * formatterpattern becomes pattern, and logkeyseperately becomes log-keys-separately. The
     * child element then chooses the configuration type. CustomHandlerList gives a plain
     * HandlerConfiguration with the custom properties, and FileHandler gives a
     * FileHandlerConfiguration. With no such child, the result is a plain HandlerConfiguration
     * holding only the attribute properties.
     */
    private HandlerConfiguration visitElement_Handler(Element element) {
        HandlerConfiguration handlerConf = new HandlerConfiguration();

        Properties handlerProps = new Properties();
        //handles the attributes
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            //register the attributes
            if (attr.getName().equals("buffersize")) {
                put("buffer-size", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("flushcriteria")) {
                put("flush-criteria", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("bufferingenabled")) {
                put("buffering-enabled", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("iscyclic")) {
                put("is-cyclic", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("logkeyseperately")) {
                put("log-keys-separately", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("type")) {
                put("type", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("formatterclassname")) {
                put("formatter-class-name", attr.getValue(), handlerProps);
            }

            if (attr.getName().equals("notificationenabled")) {
                put("notification-enabled", attr.getValue(), handlerProps);
            }

            if (attr.getName().equals("notificationseverity")) {
                put("notification-severity", attr.getValue(), handlerProps);
            }

            if (attr.getName().equals("filterclassname")) {
                put("filter-class-name", attr.getValue(), handlerProps);
            }

            if (attr.getName().equals("notifierclassname")) {
                put("notifier-class-name", attr.getValue(), handlerProps);
            }

            if (attr.getName().equals("encoding")) {
                put("encoding", attr.getValue(), handlerProps);
            }

            if (attr.getName().equals("errormanagerclassname")) {
                put("error-manager-class-name", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("handlerfactoryname")) {
                put("handler-factory-name", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("formatterpattern")) {
                put("pattern", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("handler_level")) {
                put("level", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("handlername")) {
                put("handler-name", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("priority")) {
                put("priority", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("resourcebundlerkey")) {
                put("resource-bundle-key", attr.getValue(), handlerProps);
            }
            if (attr.getName().equals("filtercriteria")) {
                put("filter-criteria", attr.getValue(), handlerProps);
            }
        }

        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element nodeElement = (Element) node;
                    //<CustomHandlerList>
                    if (nodeElement.getTagName().equals("CustomHandlerList")) {
                        // If both child kinds are present, the later one in document order
                        // replaces handlerConf and its properties. Merging here and again below
                        // gives the same result, because handlerProps is written last both times.
                        handlerConf = visitElement_CustomHandlerList(nodeElement);
                        if (handlerConf != null) {
                            mergeProperties(handlerConf, handlerProps);
                        }
                    }

                    //<FileHandler>
                    if (nodeElement.getTagName().equals("FileHandler")) {
                        handlerConf = visitElement_FileHandler(nodeElement);
                    }


                    break;
                default:
                    //do nothing
                    break;
            }
        }
        // Handler attributes override child properties that have the same key. For example,
        // FileHandler type="a" with Handler type="b" ends with type "b".
        if (handlerConf != null) {
            mergeProperties(handlerConf, handlerProps);
        }
        return handlerConf;
    }

    /**
     * Builds a new Properties with the configuration's existing entries first and then
     * handlerProps on top, and replaces the configuration's properties object with it.
     */
    private void mergeProperties(HandlerConfiguration conf, Properties handlerProps) {
        Properties merged = new Properties();
        if (conf.getProperties() != null) {
            merged.putAll(conf.getProperties());
        }
        merged.putAll(handlerProps);
        conf.setProperties(merged);
    }

    /**
     * Logger attributes become properties, for example logger_level becomes level and loggername
     * becomes logger-name. If several HandlerList children exist, the last one sets the handler
     * list. The logger is configured as soon as it is read, so Logger elements take effect in
     * document order.
     */
    void visitElement_Logger(Element element) {
        LoggerConfiguration loggerConf = new LoggerConfiguration();
        Properties logger = new Properties();
        //handles the attributes

        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            //register the attributes
            if (attr.getName().equals("useparenthandler")) {
                put("use-parent-handler", attr.getValue(), logger);
            }
            if (attr.getName().equals("logger_level")) {
                put("level", attr.getValue(), logger);
            }
            if (attr.getName().equals("loggername")) {
                put("logger-name", attr.getValue(), logger);
            }
            if (attr.getName().equals("parentloggername")) {
                put("parent-logger-name", attr.getValue(), logger);
            }
            if (attr.getName().equals("filterclassname")) {
                put("filter-class-name", attr.getValue(), logger);
            }
            if (attr.getName().equals("filtercriteria")) {
                put("filter-criteria", attr.getValue(), logger);
            }
        }
        loggerConf.setProperties(logger);

        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element nodeElement = (Element) node;
                    //<HandlerList>
                    if (nodeElement.getTagName().equals("HandlerList")) {
                        List handlers = visitElement_HandlerList(nodeElement);
                        loggerConf.setHandlerConfigurations(handlers);
                    }
                    break;
                default:
                    //do nothing
                    break;
            }
        }

        // A second Logger element with an already stored name is dropped entirely. A failure while
        // applying one logger is printed, and parsing continues with the next Logger element.
        if (!loggers.containsKey(loggerConf.getLoggerName())) {
            loggers.put(loggerConf.getLoggerName(), loggerConf);
            try {
                getLoggerForName(loggerConf.getLoggerName());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Returns one HandlerConfiguration per Handler child, in document order. addHandlers attaches
     * the handlers in this same order.
     */
    private List visitElement_HandlerList(Element element) {
        List handlerList = new ArrayList();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element nodeElement = (Element) node;
                    //<Handler>
                    if (nodeElement.getTagName().equals("Handler")) {
                        HandlerConfiguration handlerConf = visitElement_Handler(nodeElement);
                        handlerList.add(handlerConf);
                    }
                    break;
                default:
                    //do nothing
                    break;
            }
        }
        return handlerList;
    }

    /**
     * Only Logger children of the root are read; any other element is ignored.
     */
    void visitElement_LoggingConfiguration(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:
                    Element nodeElement = (Element) node;
                    //<Logger>
                    if (nodeElement.getTagName().equals("Logger")) {
                        visitElement_Logger(nodeElement);
                    }



                    break;
                default:
                    //do nothing
                    break;
            }
        }
    }


    /**
     * "global" and "default" are applied to the root logger "". Logger.getLogger returns the
     * existing logger or creates it. A null logConfig raises NullPointerException inside the try,
     * which is wrapped in a RuntimeException. Exceptions thrown while applying the configuration
     * propagate unwrapped.
     */
    public Logger getLoggerWithConfiguration(LoggerConfiguration logConfig) throws Exception {
        Logger tempLog = null;

        try {
            String loggerName = logConfig.getLoggerName();
            if (defaultLogNames.contains(loggerName)) {
                loggerName = "";
            }
            tempLog = Logger.getLogger(loggerName);
        } catch (Exception exc) {
            throw new RuntimeException(exc.getMessage(), exc);
        }

        associateHandlersForLogger(tempLog, logConfig);

        return tempLog;
    }

    /**
     * Given a Logger name, following are searched for appropriate Logger Configuration
     * ABC.DEF.GHI.xxxx
     * ABC.DEF.GHI
     * ABC.DEF
     * ABC
     * default
     * assumes to find Logger Configuration for "default"
     **/
    public LoggerConfiguration getAppropriateLoggerConfiguration(String loggerName) {
        // Strips one trailing segment per pass and tries each prefix. For "a.b.c", the lookups are
        // "a.b.c", then "a.b", then "a", after which lastIndexOf returns -1 and the "default"
        // entry is returned. A name with a leading dot, such as ".x", is tried only once because
        // index 0 ends the loop.
        String name = loggerName;
        int index = 0;
        do {
            if (loggers.get(name) != null) {
                return (LoggerConfiguration) loggers.get(name);
            }

            index = name.lastIndexOf(".");
            if (index > 0) {
                name = name.substring(0, index);
            }
        } while (index > 0);

        return (LoggerConfiguration) loggers.get("default");

    }

    /**
     * Handler cache keyed by the file-name property. Handlers that name the same file are built
     * once and shared by every logger this instance configures.
     */
    private HashMap<String, Handler> fileNameVsHandler = new HashMap<String, Handler>();

    /**
     * Level.parse accepts level names such as "INFO" and integer strings such as "800". It throws
     * IllegalArgumentException on other text, which propagates. An empty level leaves the logger's
     * current level unchanged. When no filter class is configured, createFilter returns null and
     * the logger keeps its existing filter.
     */
    public void associateHandlersForLogger(Logger tempLog, LoggerConfiguration logConfig) throws Exception {
        String temp = null;
        temp = logConfig.getLevel();

        if (!(temp == null || temp.length() == 0)) {
            tempLog.setLevel(Level.parse(temp));
        }

        logConfig.getUseParentHandler();
        tempLog.setUseParentHandlers(logConfig.getUseParentHandler());

        /* setFilter */
        if (shouldCreateFilter) {
            Properties props = new Properties();
            String filterClass = logConfig.getFilterClassName();
            String filterCriteria = logConfig.getFilterCriteria();

            if ((filterClass != null) && filterClass.length() != 0) {
                props.setProperty("filter-class-name", logConfig.getFilterClassName());
            }

            if ((filterCriteria != null) && filterCriteria.length() != 0) {
                props.setProperty("filter-criteria", logConfig.getFilterCriteria());
            }

            Filter filter = createFilter(props);
            if (filter != null) {
                tempLog.setFilter(filter);
            }
        }

        /*add handlers*/
        addHandlers(logConfig.getHandlerVO(), tempLog);
    }

    /**
     * Returns null when no handler-factory-name is set, and addHandlers then skips that
     * configuration. For file configurations, the log directory is created before the handler. The
     * factory class is loaded by name and built through its no-arg constructor. Any failure is
     * printed and rethrown, which stops the remaining handlers of that logger.
     */
    private Handler createHandler
            (Properties prop, HandlerConfiguration handlerConfig)
            throws Exception {
        String temp = prop.getProperty("handler-factory-name");
        Handler tempHandler = null;

        if (!(temp == null || temp.length() == 0)) {
            try {
                if (handlerConfig instanceof FileHandlerConfiguration) {
                    createDirectory(prop);
                }

                // handlers are shared per file name
                tempHandler = fileNameVsHandler.get(prop.getProperty("file-name"));
                if (tempHandler == null) {
                    HandlerFactory hf = (HandlerFactory) Class.forName(temp).newInstance();
                    tempHandler = hf.createHandler(handlerConfig);
                    fileNameVsHandler.put(prop.getProperty("file-name"), tempHandler);
                }
            } catch (Exception exp)
            {
                exp.printStackTrace();
                throw exp;
            }
        }

        return tempHandler;
    }

    /**
     * Returns null when formatter creation is disabled or no class name is set. The named class
     * must extend ExtendedFormatter, otherwise a ClassCastException is printed and rethrown. The
     * pattern is applied only when it is non-empty.
     */
    private ExtendedFormatter createFormatter(Properties prop) throws Exception {
        if (!shouldCreateFormatter) {
            return null;
        }

        ExtendedFormatter formatter = null;

        String temp = prop.getProperty("formatter-class-name");
        if (!(temp == null || temp.length() == 0)) {

            try {
                formatter = (ExtendedFormatter) Class.forName(temp).newInstance();

                /* add properties */
                temp = prop.getProperty("pattern");

                if (!(temp == null || temp.length() == 0)) {
                    formatter.setPattern(temp);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                throw exp;
            }
        }

        return formatter;
    }

    /**
     * Returns null when no filter class is named, and callers then leave the existing filter in
     * place. The named class must extend ExtendedFilter. Filter criteria are optional and set only
     * when non-empty.
     */
    private Filter createFilter(Properties prop) throws Exception {
        ExtendedFilter filter = null;

        String temp = prop.getProperty("filter-class-name");

        //if filter-class-name=='' or not available then no filter is created
        if ((temp != "") && (temp != null)) {
            try {
                filter = (ExtendedFilter) Class.forName(temp).newInstance();

                /* add properties */
                temp = prop.getProperty("filter-criteria");
                if (!(temp == null || temp.length() == 0)) {
                    filter.setFilterCriteria(temp);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                throw exp;
            }
        } else {
            return null;
        }

        return filter;
    }

    /**
     * Removes every handler the logger currently has, so applying a configuration again replaces
     * the handlers instead of adding duplicates. Handlers are then built in list order. Failures
     * from the factory, formatter or filter propagate, but a failing error manager is only
     * printed.
     */
    public Logger addHandlers(ArrayList handlerConfigs, Logger tempLog) throws Exception {
        Handler[] handlers = tempLog.getHandlers();
        for (int i = 0; i < handlers.length; i++) {
            tempLog.removeHandler(handlers[i]);
        }

        if (handlerConfigs != null) {
            String temp = null;
            for (int i = 0; i < handlerConfigs.size(); i++) {
                Handler tempHandler = null;
                Properties prop = ((HandlerConfiguration) handlerConfigs.get(i)).getProperties();

                // A null handler means no factory was configured; such an entry adds nothing to
                // the logger.
                tempHandler = createHandler(prop, (HandlerConfiguration) handlerConfigs.get(i));

                if (tempHandler != null) {
                    ExtendedFormatter formatter = createFormatter(prop);

                    if (tempHandler != null && formatter != null) {
                        tempHandler.setFormatter(formatter);
                    }

                    temp = prop.getProperty("level");

                    if (!(temp == null || temp.length() == 0)) {
                        tempHandler.setLevel(Level.parse(temp));
                    }
                    /* setFilter */

                    if (shouldCreateFilter) {
                        // The handler filter is built from a fresh Properties that holds only the
                        // class name and criteria. This keeps unrelated handler keys away from
                        // createFilter.
                        Properties p = new Properties();
                        String filterClass = prop.getProperty("filter-class-name");
                        if ((filterClass != null) && filterClass.length() != 0) {
                            p.put("filter-class-name", "" + filterClass);
                            p.put("filter-criteria", "" + prop.getProperty("filter-criteria"));

                            Filter filter = createFilter(p);

                            if (filter != null) {
                                tempHandler.setFilter(filter);
                            }
                        }
                    }
                    /* set Error Manager */
                    temp = prop.getProperty("error-manager-class-name");

                    if (!(temp == null || temp.length() == 0)) {
                        try {
                            ErrorManager errManager = (ErrorManager) Class.forName(temp).newInstance();
                            tempHandler.setErrorManager(errManager);
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }

                    // With the buffering check on, the handler is attached only when
                    // buffering-enabled is present and non-empty. "true" attaches the buffer
                    // wrapper, or the raw handler when getHandlerWithBuffer returns null. Any
                    // other non-empty value attaches the raw handler. A missing or empty value
                    // attaches nothing.
                    if (shouldCheckBufferingEnabled) {
                        temp = prop.getProperty("buffering-enabled");

                        if (!(temp == null || temp.length() == 0)) {
                            if (temp.equals("true")) {


                                Handler bufferHandler = getHandlerWithBuffer(prop, tempHandler);
                                tempLog.addHandler(bufferHandler != null ? bufferHandler : tempHandler);
                            } else {
                                if (tempHandler != null) {
                                    tempLog.addHandler(tempHandler);
                                }
                            }
                        }
                    } else {
                        tempLog.addHandler(tempHandler);
                    }
                }
            }
        }

        return tempLog;
    }

    /**
     * Returns null when is-cyclic is missing or empty, and the caller then falls back to the raw
     * handler. buffer-size goes through Integer.parseInt and flush-criteria through Level.parse,
     * so a missing or bad value throws. For example, is-cyclic="false", buffer-size="50" and
     * flush-criteria="SEVERE" give a LinearBuffer of 50 that flushes at SEVERE.
     */
    private Handler getHandlerWithBuffer(Properties prop, Handler targetHandler) throws Exception {
        if ((prop == null) && (targetHandler == null)) {
            return null;
        }
        int size = 100;
        String type = prop.getProperty("is-cyclic");
        String name = prop.getProperty("handler-name");
        if ((type == null) || type.equals("")) {
            return null;
        }

        String bufferSize = prop.getProperty("buffer-size");
        size = Integer.parseInt(bufferSize);

        String flushCrtieria = prop.getProperty("flush-criteria");
        // Only the exact string "true" selects the cyclic buffer; any other value falls through to
        // the linear buffer. Both wrappers copy the target's formatter and level and are named
        // from handler-name.
        if (type.equals("true")) {
            try {
                //cyclic buffer
                CyclicBuffer cb = new CyclicBuffer(targetHandler, size, Level.parse(flushCrtieria));
                cb.setFormatter(targetHandler.getFormatter());
                cb.setHandlerName(name);
                cb.setLevel(targetHandler.getLevel());
                return cb;
            } catch (Exception exp) {
                throw exp;
            }
        }

        try {
            //linear buffer
            LinearBuffer lb = new LinearBuffer(targetHandler, size, Level.parse(flushCrtieria));
            lb.setLevel(targetHandler.getLevel());
            lb.setHandlerName(name);
            lb.setFormatter(targetHandler.getFormatter());
            return lb;
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }
    }

    /**
     * A null or blank name, "global" or "default" (case-insensitive) applies the "default"
     * configuration. After that the method tries an exact match, then ancestors from the longest
     * down. For a match found through an ancestor, the returned Logger comes from that
     * configuration's own name, not from loggerName.
     */
    public Logger getLogger(String loggerName) throws Exception {
        if ((loggerName == null) || loggerName.trim().equals("")) {
            return getLoggerWithConfiguration((LoggerConfiguration) loggers.get("default"));
        }
        if (loggerName.equalsIgnoreCase("global")) {
            return getLoggerWithConfiguration((LoggerConfiguration) loggers.get("default"));
        }
        if (loggerName.equalsIgnoreCase("default")) {
            return getLoggerWithConfiguration((LoggerConfiguration) loggers.get("default"));
        }
        LoggerConfiguration lc = (LoggerConfiguration) loggers.get(loggerName);
        if (loggers.containsKey(loggerName)) {
            return getLoggerWithConfiguration(lc);
        }

        String name = loggerName;

        while (name.indexOf(".") >= 0) {
            name = name.substring(0, name.lastIndexOf("."));
            lc = (LoggerConfiguration) loggers.get(name);
            if (lc != null) {
                return getLoggerWithConfiguration(lc);
            }
        }

        //will get a Logger for default configuration
        lc = (LoggerConfiguration) loggers.get("default");

        //enter new Logger Name in the hashmap so that no need to search again
        loggers.put(loggerName, lc);
        return getLoggerWithConfiguration(lc);
    }

    /**
     * Configured names are applied and recorded in configuredLoggers. The empty name returns the
     * root logger without changes. Any other name gets a plain logger whose level is copied from
     * its nearest configured ancestor. For example, with "a" configured at FINE and no logger
     * "a.b", asking for "a.b.c" finds parent "a" in configuredLoggers and sets FINE.
     */
    public Logger getLoggerForName(String loggerName) throws Exception {
        Logger logger = null;

        if (loggerName.equalsIgnoreCase("global")) {
            loggerName = "default";
        }



        if (loggers.get(loggerName) != null) {
            logger = getLoggerWithConfiguration((LoggerConfiguration) loggers.get(loggerName));
            configuredLoggers.add(loggerName);
            return logger;
        } else {
            if (loggerName.equals("")) {
                return java.util.logging.LogManager.getLogManager().getLogger("");
            } else {
                checkIfParentLoggerConfigured(loggerName);

                Logger parentLogger;
                Logger actualParent;
                LoggerConfiguration loggerconf_def = (LoggerConfiguration) loggers.get("default");
                Logger logger_def = Logger.getLogger(loggerName);

                // Gives a parentless logger the root as its parent, so the ancestor walk below
                // always starts from a non-null parent.
                if (logger_def.getParent() == null) {
                    logger_def.setParent(Logger.getLogger(""));
                }

                if (logger_def.getParent().getName() != "") {
                    parentLogger = logger_def.getParent();

                    // take the level of the nearest configured ancestor
                    actualParent = logger_def;
                    // Walks up the parent chain and stops at the first ancestor recorded in
                    // configuredLoggers, or just before the root. actualParent holds the last
                    // logger visited, so its level is the one copied.
                    while (parentLogger != null && parentLogger.getName() != "") {
                        if (configuredLoggers.contains(parentLogger.getName())) {
                            actualParent = parentLogger;
                            break;
                        } else {
                            Logger temp = parentLogger.getParent();
                            actualParent = parentLogger;
                            parentLogger = temp;
                            if (configuredLoggers.contains(parentLogger.getName())) {
                                actualParent = temp;
                                break;
                            }
                            if ((temp != null) && (temp.getName().length() == 0)) {
                                break;
                            }
                        }
                    }
                    // If the chosen ancestor has no level of its own, the "default"
                    // configuration's level is parsed and used instead.
                    if (actualParent.getLevel() != null) {
                        logger_def.setLevel(actualParent.getLevel());
                    } else {
                        Level level = Level.parse(loggerconf_def.getLevel());
                        logger_def.setLevel(level);
                    }
                    return logger_def;
                } else
                {
                    // The logger sits directly under the root, so it takes the level of the
                    // "default" configuration.
                    Level level = Level.parse(loggerconf_def.getLevel());
                    logger_def.setLevel(level);

                    // add the global logger's handlers to the root logger only once
                    if (!handlerAddedForRoot) {
                        Handler[] handlers = Logger.getLogger("global").getHandlers();
                        if (handlers != null) {
                            for (int i = 0; i < handlers.length; i++) {
                                logger_def.getParent().addHandler(handlers[i]);
                            }
                        }
                        handlerAddedForRoot = true;
                    }

                    return logger_def;
                }
            }
        }
    }

    /**
     * Set after the global logger's handlers have been copied onto the root; shared by all
     * instances.
     */
    static boolean handlerAddedForRoot = false;

    /**
     * Walks from the full name toward its first segment. It stops at the first ancestor that has a
     * configuration but is not yet in configuredLoggers, and looks that name up in the LogManager.
     * For "a.b.c" with only "a" configured but not yet applied, it checks "a.b" and then stops at
     * "a". When no such ancestor exists, it returns once no dot is left.
     */
    private void checkIfParentLoggerConfigured(String loggerName) throws Exception {
        try {
            String parentName = new String(loggerName);
            int index = -1;
            do {
                if ((index = parentName.lastIndexOf(".")) > 0) {
                    parentName = parentName.substring(0, index);
                    if (loggers.get(parentName) != null && !configuredLoggers.contains(parentName)) {
                        break;
                    }
                } else {
                    return;
                }
            } while (true);
            java.util.logging.LogManager.getLogManager().getLogger(parentName);

        } catch (Exception ep) {
            throw ep;
        }
    }


    /**
     * A missing or blank log-directory defaults to "log". A value starting with "log" is placed
     * under the log.dir system property, so "logs/app" becomes log.dir + "/logs/app". Any other
     * value is used as given. mkdirs creates missing parents, and a failure is printed rather than
     * thrown, so handler creation still goes ahead.
     */
    public void createDirectory(Properties props) {
        if (props == null) {
            return;
        }

        try {
            String logDir = props.getProperty("log-directory");
            File file = null;
            if (logDir == null || logDir.trim().length() == 0) {
                logDir = "log";
            }
            if (logDir.startsWith("log")) {
                String path = System.getProperty("log.dir") + "/" + logDir;
                file = new File(path);
            } else {
                file = new File(logDir);
            }

            if ((file.exists() == false) && (file.isDirectory() == false)) {
                file.mkdirs();
            }
        } catch (Exception exp) {
            System.out.println("Exception while creating Log Directory");
            exp.printStackTrace();
        }
    }
}

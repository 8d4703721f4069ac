/*
 * Merges the filter and servlet declarations of the web.xml named by the first argument into the
 * one named by the second, then rewrites the second file in place. The source is read into
 * name-to-class maps, name-to-URL-pattern-list maps, and two static tables holding init-params and
 * load-on-startup values. The target is then walked: elements whose name matches get the source's
 * class, parameter and startup values, and each match is removed from the maps. Whatever is left
 * has no counterpart in the target and is appended as new elements at positions chosen by tag. The
 * load calls must run before replace, because replace and appendToXML read and drain the shared
 * static tables.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All state is static, so each JVM run performs a single merge.
 */
public class WebXmlOverwrite {
    /**
     * srcfile is only read; destfile is parsed and later overwritten by fileWriting.
     */
    private static String srcfile = null, destfile = null;

    /**
     * Name to a Hashtable of param-name to param-value, filled by load for both filters and
     * servlets. Each table starts with the source's values. replace deletes pairs as it writes
     * them into matching target elements. appendToXML reads whatever pairs remain.
     */
    private static Hashtable filterParamMapping = new Hashtable();
    /**
     * Name to load-on-startup text, holding only names whose source element had that child;
     * replace deletes an entry once it writes it.
     */
    private static Hashtable loadMapping = new Hashtable();

    public static void main(String[] args) {
        try {
            // Fewer than two arguments throw here and end in the catch below with exit status 1.
            srcfile = args[0];
            destfile = args[1];
            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
            DocumentBuilder parser = fact.newDocumentBuilder();
            // Resolve every external entity (DTDs included) to an empty document instead of loading it
            parser.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
                    try {
                        // An input holding only an XML declaration satisfies the parser, so a
                        // DOCTYPE's DTD is never fetched from disk or network.
                        return new InputSource(new ByteArrayInputStream("<?xml version='1.0' encoding='UTF-8'?>".getBytes()));
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
 
            // Both documents use the same builder and so the same resolver.
            Document mspdoc = parser.parse(new File(srcfile));
            Document sdpdoc = parser.parse(new File(destfile));

            // Keys are element names and values their class text; a name declared twice keeps its
            // last class.
            HashMap filterMapping = load(mspdoc,"filter","filter-name","filter-class");
            HashMap servletMapping = load(mspdoc,"servlet","servlet-name","servlet-class");

            // Values are ArrayLists of url-pattern text, one entry per mapping element carrying
            // that name.
            HashMap filterUrlMapping = loaded(mspdoc, "filter-mapping","filter-name");
            HashMap servletUrlMapping = loaded(mspdoc, "servlet-mapping","servlet-name");

            // replace returns the same map it is given, with every name it updated in place
            // removed, so fMapping ends up holding only filters the target lacks.
            HashMap fMapping = replace(sdpdoc,"filter",filterMapping,"filter-name","filter-class");
            // Patterns already in the target are taken out of each list; a name may stay with an
            // empty list, which append then writes nothing for.
            HashMap fuMapping = replaceit(sdpdoc,"filter-mapping",filterUrlMapping,"filter-name");
            HashMap sMapping = replace(sdpdoc,"servlet",servletMapping,"servlet-name","servlet-class");
            HashMap suMapping = replaceit(sdpdoc,"servlet-mapping",servletUrlMapping,"servlet-name");

            // true places new filters before the first filter-mapping, listener or servlet; false
            // places servlets by the longer tag list.
            appendToXML(sdpdoc,fMapping,"filter","filter-name","filter-class",true);
            appendToXML(sdpdoc,sMapping,"servlet","servlet-name","servlet-class",false); 
            // Mappings are added after the declarations so that the StateFilter lookup and the
            // filter-mapping search see the final tree.
            append(sdpdoc,fuMapping,"filter-mapping","filter-name",true);
            append(sdpdoc,suMapping,"servlet-mapping","servlet-name",false);
            // Only the root element is serialized; fileWriting adds the DOCTYPE back.
            fileWriting(sdpdoc.getDocumentElement());
        } catch (Exception e) {
            // Any failure before fileWriting leaves the target file unchanged, since writing is
            // the last step.
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Scans every tagname element at any depth, in document order, looking only at its direct
     * children. attribute1 gives the key and attribute2 the value. As side effects, init-params go
     * to filterParamMapping and load-on-startup to loadMapping under the same key. Example:
     * <filter><filter-name>A</filter-name><filter-class>x.A</filter-class></filter> yields {A=x.A}
     * and an empty parameter table for A.
     */
    public static HashMap load(Document doc, String tagname, String attribute1, String attribute2) {
        String name = "", filterclass = "", paramname = "", paramvalue = "", loadstartup = "";
        NodeList  beantag = doc.getElementsByTagName(tagname);
        HashMap elements = new HashMap();
        int numofbeans = beantag.getLength();
        for (int i = 0; i < numofbeans; i++) {
            Hashtable paramValueMapping = new Hashtable();
            // Reset per element so a missing name or class child yields "".
            name = "";
            filterclass = "";
            Node beannode = beantag.item(i);
            NodeList attrchilds = beannode.getChildNodes();
            int numofchilds = attrchilds.getLength();
            for (int j = 0; j < numofchilds; j++) {
                Node childnode =  attrchilds.item(j);
                if (attribute1.equals(childnode.getNodeName())) {
                    name = childnode.getTextContent();
                } else if (attribute2.equals(childnode.getNodeName())) {
                    filterclass = childnode.getTextContent();
                } else if ("init-param".equals(childnode.getNodeName())) {
                    NodeList paramchilds = childnode.getChildNodes();
                    int numofparams = paramchilds.getLength();
                    for (int k = 0; k < numofparams; k++){
                        Node paramchildnode = paramchilds.item(k);
                        if ("param-name".equals(paramchildnode.getNodeName())) {
                            paramname = paramchildnode.getTextContent();
                        } else if ("param-value".equals(paramchildnode.getNodeName())) {
                            paramvalue = paramchildnode.getTextContent();
                        }
                    }
                    // One entry per init-param; a repeated param-name keeps its last value.
                    paramValueMapping.put(paramname, paramvalue);
                } else if ("load-on-startup".equals(childnode.getNodeName())) {
                    loadstartup = childnode.getTextContent();
                    // Keyed by the name read so far, so this relies on the name child preceding
                    // load-on-startup.
                    loadMapping.put(name, loadstartup);
                }
            }
            // Every element gets a table here, even an empty one, which later makes replace and
            // appendToXML write no init-params for it.
            filterParamMapping.put(name,paramValueMapping);
            elements.put(name,filterclass);
        }
        return elements;
    }

    /**
     * Groups url-pattern text by the attribute child's text across all tagname elements. Example:
     * two servlet-mapping elements for S with /a and /b give {S=[/a, /b]}.
     */
    public static HashMap loaded(Document doc, String tagname, String attribute) {
        String name = "", urlpattern = "";
        HashMap elements = new HashMap();
        NodeList mapp = doc.getElementsByTagName(tagname);
        int num = mapp.getLength();
        for (int i = 0; i < num; i++) {
            Node mappin =  mapp.item(i);
            NodeList childmap = mappin.getChildNodes();
            int childlist = childmap.getLength();
            name = "";
            // null marks a mapping without url-pattern, which is skipped below; with several
            // url-pattern children only the last one is kept.
            urlpattern = null;
            ArrayList array;
            for (int j = 0; j < childlist; j++) {
                Node childNode = childmap.item(j);
                if (attribute.equals(childNode.getNodeName())) {
                    name = childNode.getTextContent();
                } else if ("url-pattern".equals(childNode.getNodeName())) {
                    urlpattern = childNode.getTextContent();
                }
            }
            if (urlpattern == null) {
                continue;
            }
            if (elements.containsKey(name)) {
                array = (ArrayList) elements.get(name);
            } else {
                array = new ArrayList();
            }
            array.add(urlpattern);
            // Re-putting the same list is harmless and also stores a newly created one.
            elements.put(name,array);
        }
        return elements;
    }

    /**
     * For each tagname element in the target whose name child matches a key of elements,
     * overwrites the class child, any init-param named in the source table and load-on-startup
     * with source values. It then appends source init-params the element lacked. Names that are
     * updated are removed from elements, which is then returned.
     */
    public static HashMap replace(Document doc, String tagname, HashMap elements, String attribute1, String attribute2) {
        String className = "", filterName ="", paramName = "", paramValue = "", loadstartup = "";
        NodeList sdpbean = doc.getElementsByTagName(tagname);
        int num = sdpbean.getLength();
        for (int i = 0; i < num; i++) {        
            Node beannode = sdpbean.item(i);
            NodeList attrchilds = beannode.getChildNodes();
            // The walk starts at the first child, often a whitespace text node; an element with no
            // children leaves childnode null and throws below.
            Node childnode = attrchilds.item(0);

            do {
                if (attribute1.equals(childnode.getNodeName())) {
                    // Matching is on exact text, surrounding whitespace included.
                    if (elements.containsKey(childnode.getTextContent())) {
                        filterName = childnode.getTextContent();
                        className = (String) elements.get(filterName);
                        loadstartup = (String) loadMapping.get(filterName);
                    } else {
                        // Jumping to the last child lets the getNextSibling below return null, so
                        // an unmatched element's later children are left untouched.
                        childnode = beannode.getLastChild();
                    }
                } else if (attribute2.equals(childnode.getNodeName())) {
                    // className was set when the name child was seen, so this relies on the name
                    // preceding the class.
                    childnode.setTextContent(className);
                    // Removal marks the name as present in the target, so appendToXML will not add
                    // a second copy.
                    elements.remove(filterName);
                } else if ("init-param".equals(childnode.getNodeName())) {
                    Hashtable paramnameandvalue = (Hashtable) filterParamMapping.get(filterName);
                    NodeList paramchilds = childnode.getChildNodes();
                    Node paramchildnode = paramchilds.item(0);
                    // Skips whitespace and comment nodes; an init-param without param-name walks
                    // off the end and throws.
                    while (!"param-name".equals(paramchildnode.getNodeName())) {
                        paramchildnode = paramchildnode.getNextSibling();
                    }
                    if (paramnameandvalue != null && paramnameandvalue.containsKey(paramchildnode.getTextContent())) {
                        paramName = paramchildnode.getTextContent();
                        paramValue = (String) paramnameandvalue.get(paramchildnode.getTextContent());
                        // Advances until the following sibling is param-value, so that sibling can
                        // take the source value.
                        while (!"param-value".equals(paramchildnode.getNextSibling().getNodeName())) {
                            paramchildnode = paramchildnode.getNextSibling();
                        }
                        paramchildnode.getNextSibling().setTextContent(paramValue);
                        // Matched parameters are deleted so that only parameters missing from the
                        // target remain for the block below; an emptied table is dropped entirely.
                        paramnameandvalue.remove(paramName);
                        if (paramnameandvalue.isEmpty()) {
                            filterParamMapping.remove(filterName);
                        } else {
                            filterParamMapping.put(filterName,paramnameandvalue);
                        }
                    }
                } else if ("load-on-startup".equals(childnode.getNodeName())) {
                    // When the source had no load-on-startup for this name the value is null,
                    // which per DOM clears the element's text.
                    childnode.setTextContent(loadstartup);
                    loadMapping.remove(filterName);
                }
                childnode = childnode.getNextSibling();
            } while (childnode != null);

            // Leftover source parameters become new init-param children after the element's
            // existing children, in Hashtable enumeration order rather than source order.
            if (filterParamMapping.containsKey(filterName)) {
                Hashtable paramnameandvalue = (Hashtable) filterParamMapping.get(filterName);          
                Enumeration keys = paramnameandvalue.keys();
                
                while (keys.hasMoreElements()) {
                    String pname = (String)keys.nextElement();
                    Node param = doc.createElement("init-param");
                    Node paramname = doc.createElement("param-name");
                    Node paramvalue = doc.createElement("param-value");
                    paramname.setTextContent(pname);
                    paramvalue.setTextContent((String)paramnameandvalue.get(pname));
                    param.appendChild(paramname);
                    param.appendChild(paramvalue); 
                    beannode.appendChild(param);
                }
            // Dropped so these parameters are not written a second time for this name.
            filterParamMapping.remove(filterName);
            }

        }
        return elements;
    }

    /**
     * For each tagname element in the target whose name is a key of elements, removes that
     * element's url-pattern from the name's list, leaving only patterns the target lacks. Example:
     * source S=[/a, /b] and a target mapping of S to /a leave S=[/b].
     */
    public static HashMap replaceit(Document doc, String tagname, HashMap elements, String attribute) {
        NodeList mapp = doc.getElementsByTagName(tagname);
        int num = mapp.getLength();
        for (int i = 0; i < num; i++) {
            Node mappin =  mapp.item(i);
            NodeList childmap = mappin.getChildNodes();
            Node childnode = childmap.item(0);

            // Skips leading text nodes; a mapping without the name child walks off the end and
            // throws.
            while (! attribute.equals(childnode.getNodeName())) {
                childnode = childnode.getNextSibling();
            }
            if (elements.containsKey(childnode.getTextContent())) {
                String name = childnode.getTextContent();
                ArrayList array = (ArrayList) elements.get(childnode.getTextContent());
                // Needs a url-pattern somewhere after the name; otherwise getNextSibling returns
                // null and this throws.
                while ((!"url-pattern".equals(childnode.getNextSibling().getNodeName()))) {
                    childnode = childnode.getNextSibling();
                }

                if(array.contains(childnode.getNextSibling().getTextContent())){
                    // ArrayList.remove(Object) drops only the first equal entry.
                    array.remove(childnode.getNextSibling().getTextContent());
                    elements.put(name,array);
                }
            }
        }
        return elements;
    }

    /**
     * Builds one new element per remaining entry with name, class, leftover init-params and
     * load-on-startup, in that child order, then inserts it. The bean map and the static tables
     * are only read here.
     */
    public static void appendToXML(Document doc, HashMap bean, String tagName, String attribute1, String attribute2,boolean insert) {
        Set set = bean.entrySet();
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            boolean threadInsert = false;
            Map.Entry entry = (Map.Entry)itr.next();
            String name = (String)entry.getKey();
            String className = (String)entry.getValue();
            // ThreadLocalFilter is always placed directly before the element holding filter-name
            // StateFilter; with no such element parentnode stays null and the insert throws.
            if(name.equals("ThreadLocalFilter")) {
                threadInsert = true;
            }
            Node firstchild = doc.createElement(tagName);
            Node fname = doc.createElement(attribute1);
            Node fclass = doc.createElement(attribute2);
            fname.setTextContent(name);
            fclass.setTextContent(className);
            firstchild.appendChild(fname);
            firstchild.appendChild(fclass);
            
            // Example: a leftover table {p=1} adds
            // <init-param><param-name>p</param-name><param-value>1</param-value></init-param>.
            if (filterParamMapping.containsKey(name)) {
                Hashtable paramnameandvalue = (Hashtable) filterParamMapping.get(name);          
                Enumeration keys = paramnameandvalue.keys();
                
                while (keys.hasMoreElements()) {
                    String pname = (String)keys.nextElement();
                    Node param = doc.createElement("init-param");
                    Node paramname = doc.createElement("param-name");
                    Node paramvalue = doc.createElement("param-value");
                    paramname.setTextContent(pname);
                    paramvalue.setTextContent((String)paramnameandvalue.get(pname));
                    param.appendChild(paramname);
                    param.appendChild(paramvalue); 
                    firstchild.appendChild(param);
                }
            }

            // loadMapping is keyed only by name, so a filter and a servlet sharing a name would
            // share this value.
            if (loadMapping.containsKey(name)) {
                Node loadstartup = doc.createElement("load-on-startup");
                loadstartup.setTextContent((String) loadMapping.get(name));
                firstchild.appendChild(loadstartup);
            }

            Node parentnode = null;
            if(threadInsert) {
                NodeList  parent = doc.getElementsByTagName("filter-name");
                for (int i = 0; i < parent.getLength(); i++) {
                    if (parent.item(i).getTextContent().equals("StateFilter")) {
                        parentnode = parent.item(i).getParentNode();
                        break;
                    }
                }
                parentnode.getParentNode().insertBefore(firstchild,parentnode);
            } else if(insert){
                // New filters go before the first filter-mapping, listener or servlet element; a
                // target without any of them throws.
                parentnode = firstOf(doc, new String[] {"filter-mapping", "listener", "servlet"});
                parentnode.getParentNode().insertBefore(firstchild,parentnode);
            } else {
                // New servlets go before the first element that must follow servlets, or become
                // the last children of web-app.
                parentnode = firstOf(doc, new String[] {"servlet-mapping", "session-config", "mime-mapping",
                        "welcome-file-list", "error-page", "taglib", "resource-env-ref", "resource-ref",
                        "security-constraint", "login-config", "security-role", "env-entry", "ejb-ref",
                        "ejb-local-ref"});
                if (parentnode != null) {
                    parentnode.getParentNode().insertBefore(firstchild,parentnode);
                } else {
                    NodeList  parent = doc.getElementsByTagName("web-app");
                    parentnode = parent.item(0);
                    parentnode.appendChild(firstchild);
                }
            }
        }
    }

    /**
     * Writes one mapping element per remaining URL pattern of each name, so a name with an empty
     * list produces nothing.
     */
    public static void append(Document doc, HashMap bean, String tagName, String attribute, boolean insert) {
        Set set = bean.entrySet();
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            boolean threadInsert = false;
            Map.Entry entry = (Map.Entry)itr.next();
            String name = (String)entry.getKey();
            if(name.equals("ThreadLocalFilter")) {
                threadInsert = true;
            }
            ArrayList array = (ArrayList) entry.getValue();
            Iterator itr1 = array.iterator();
            while (itr1.hasNext()) {
                Node firstchild = doc.createElement(tagName);
                Node fname = doc.createElement(attribute);
                Node url = doc.createElement("url-pattern");
                fname.setTextContent(name);
                url.setTextContent((String)itr1.next());
                firstchild.appendChild(fname);
                firstchild.appendChild(url);

                Node parentnode = null;
                // Inserted before the parent of the first filter-name, in document order, whose
                // text is StateFilter.
                if(threadInsert) {
                    NodeList  parent = doc.getElementsByTagName("filter-name");
                    for(int i = 0; i < parent.getLength(); i++) {
                        if(parent.item(i).getTextContent().equals("StateFilter")) {
                            parentnode = parent.item(i).getParentNode();
                            break;
                        }
                    }
                    parentnode.getParentNode().insertBefore(firstchild,parentnode);
                } else if(insert) {
                    // The live list is queried afresh per pattern, so each new mapping becomes the
                    // last one and the next goes after it. This needs at least one existing
                    // filter-mapping and a following sibling, usually whitespace.
                    NodeList  parent = doc.getElementsByTagName("filter-mapping");
                    int n = parent.getLength();
                    parentnode = parent.item(n-1).getNextSibling();
                    parentnode.getParentNode().insertBefore(firstchild,parentnode);
                } else {
                    // Servlet mappings become the last children of the first web-app element.
                    NodeList parent = doc.getElementsByTagName("web-app");
                    parentnode = parent.item(0);
                    parentnode.appendChild(firstchild);
                }
            }
        }
    }

    /**
     * Priority follows array order, not document position. Example: for {filter-mapping, listener}
     * the first filter-mapping is returned even if a listener comes earlier in the file. Returns
     * null when no tag occurs.
     */
    private static Node firstOf(Document doc, String[] tags) {
        for (int i = 0; i < tags.length; i++) {
            NodeList list = doc.getElementsByTagName(tags[i]);
            if (list.getLength() > 0) {
                return list.item(0);
            }
        }
        return null;
    }

    /**
     * Serializes the root subtree with indentation into destfile; nodes outside the root element
     * are not written.
     */
    public static void fileWriting(Element root) {
        try {
            TransformerFactory factinstance=TransformerFactory.newInstance();
            Transformer trans = factinstance.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT,"yes");
            DOMSource source = new DOMSource(root);
            FileWriter writer = new FileWriter(new File(destfile));
            StreamResult result = new StreamResult(writer);            
            // A DOMSource built on the root element carries no doctype node, so the web-app 2.3
            // public and system identifiers are set explicitly.
            trans.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC,"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN");
            trans.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"http://java.sun.com/dtd/web-app_2_3.dtd");
            trans.transform(source,result);
            writer.close();
        } catch(Exception e) {
            // FileWriter truncates destfile when opened, so a failure during transform can leave
            // it empty or partly written.
            e.printStackTrace();
            System.exit(1);
        }
    }      
}

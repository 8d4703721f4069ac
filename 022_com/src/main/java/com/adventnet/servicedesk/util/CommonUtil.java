/*
 * Edits XML files in place through a small path query syntax, turns DOM nodes into JSON, sends
 * HTTP and HTTPS requests, renders work-order history diffs as HTML, resolves stored ids to
 * display names and schedules a workflow. XML editing runs getXmlDocument, then findElement or
 * deleteElement, then modify. The instance field encodingType carries the parsed file's declared
 * encoding from the read to the rewrite, so the shared instance from getInstance must read a file
 * before writing it back. HTTP calls run getResponseObject, initSecureConnection for https only,
 * getResponseAsConnection and getResponseFromConnection, with the SSL context and hostname
 * verifier kept in instance fields between those steps. History rendering runs
 * getWoHistoryDiffStr, getWorkOrderHistoryDiffJSON and resolveColumnValue or resolveColumnName,
 * which rely on static name lookups backed by CacheManager entries registered per definition
 * table.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

public class CommonUtil {

    /**
     * Single shared instance handed out by getInstance; because the XML encoding and the SSL
     * settings live in instance fields, every caller that goes through getInstance sees the values
     * left by the previous call.
     */
    private static CommonUtil commonUtil = null;
    private HostnameVerifier hostnameVerifier;
    private SSLContext sslContext;
    /**
     * Encoding declared in the last XML file read by getXmlDocument. modify uses it for the
     * serializer output and for the charset of the rewritten file, and falls back to UTF-8 when it
     * is null or empty, as it is before any file has been read or after reading a file with no
     * declared encoding.
     */
    private String encodingType = "";

    private static Logger logger = Logger.getLogger(CommonUtil.class.getName());

    /**
     * Creates the instance on the first call and returns the same object afterwards; nothing
     * resets its fields between uses.
     */
    public static CommonUtil getInstance() throws Exception {
        if (commonUtil == null) {
            commonUtil = new CommonUtil();
        }
        return commonUtil;
    }

    /**
     * Parses the file at filePath into a DOM with external general and parameter entities switched
     * off and comments kept, normalizes the tree, and records the declared encoding so a later
     * modify call writes the file back in the same charset.
     */
    public Document getXmlDocument(String filePath) throws Exception {
        File fXmlFile = new File(filePath);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        //Keep comments so that they survive when the file is rewritten.
        dbFactory.setIgnoringComments(false);
        dbFactory.setIgnoringElementContentWhitespace(true);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(fXmlFile);
        // normalize merges adjacent text nodes and removes empty ones, so each run of text sits in
        // one node when it is later compared or serialized.
        doc.getDocumentElement().normalize();
        encodingType = doc.getXmlEncoding();
        return doc;
    }

    /**
     * Replaces one element of an XML file: the element matched by deleteQuery is removed,
     * modifyContent, a standalone XML fragment, is appended under the element found by findQuery,
     * and the file is rewritten. With a null xmlDoc the file at xmlPath is parsed first. Example:
     * findQuery config>tasks and deleteQuery config>tasks>task#id=5 with content <task
     * id="5">...</task> swaps that task for the new one. Both queries use the syntax described at
     * findElement.
     */
    public void modifyXMLContent(String xmlPath, Document xmlDoc, String findQuery, String deleteQuery, String modifyContent) throws Exception {
        try {
            if (xmlDoc == null) {
                xmlDoc = this.getXmlDocument(xmlPath);
            }
            // The parent is located before the old element is removed; a findQuery that only
            // reaches an ancestor still yields the deepest element that matched, and the fragment
            // is appended there.
            Node node = this.findElement(xmlDoc, findQuery);
            // Turns &quot; entities back into double quotes before parsing; other entities in the
            // fragment are left for the XML parser to handle.
            modifyContent = modifyContent.replaceAll("&quot;", "\"");
            //To delete duplicate entry
            this.deleteElement(xmlPath, xmlDoc, deleteQuery);
            //To add the modified data
            DocumentBuilderFactory newFactory = DocumentBuilderFactory.newInstance();
            // The fragment gets its own parser with the same external-entity settings as
            // getXmlDocument. By this point deleteElement has already rewritten the file if it
            // removed something, and the final modify call writes it again with the new content.
            newFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            newFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The fragment is encoded to bytes with the platform default charset before parsing,
            // and the parser then reads those bytes as a separate document whose root becomes the
            // element to insert.
            Document taskContentDoc = newFactory.newDocumentBuilder().parse(new ByteArrayInputStream(modifyContent.getBytes()));
            Element taskContent = taskContentDoc.getDocumentElement();
            // importNode with deep set to true copies the fragment root and all its descendants
            // into xmlDoc; a node owned by another Document cannot be appended directly and would
            // raise a DOM exception.
            Node taskNode = xmlDoc.importNode(taskContent, true);
            node.appendChild(taskNode);
            this.modify(xmlPath, xmlDoc);
        } catch (Exception e) {
            // Failures are logged and rethrown unchanged; if the error came after deleteElement,
            // the file on disk may already have been rewritten without the old element.
            logger.log(Level.INFO, "Exception while modifying the xml>> {0}", e);
            throw e;
        }
    }

    /**
     * Walks the same path syntax as findElement and, only when every segment matched, removes the
     * matched element from its parent and rewrites the file through modify. A path that runs out
     * of siblings before the last segment leaves both the document and the file untouched.
     */
    public void deleteElement(String xmlPath, Document xmlDoc, String query) {
        int j = 0;
        // Segments are split on '>' and each is either a bare tag name or tag#attribute=value. A
        // segment with '#' but no value after '=' makes the value lookup throw
        // ArrayIndexOutOfBoundsException, and a value containing '=' is cut at that character,
        // e.g. id=a=b compares against a.
        String split[] = query.split(">");
        int n = split.length;
        String[] splitForAttr;
        String tags;
        String tagIDName, attrValMap;
        Element element;
        Node parentNode, childNode;
        // Both cursors start at the document element, so the first segment must name the root; if
        // it does not, the walk moves to the root's next sibling, finds no element there and ends
        // with childNode null.
        parentNode = xmlDoc.getDocumentElement();
        childNode = xmlDoc.getDocumentElement();

        // The index i advances only when a segment matches and the walk descends into the first
        // child; a mismatch or a non-element node such as text or a comment moves sideways to the
        // next sibling without consuming the segment.
        for (int i = 0; i < n && childNode != null;) {
            if (split[i].indexOf("#") == -1) {
                if (childNode != null
                        && childNode.getNodeType() == Node.ELEMENT_NODE) {
                    if (childNode.getNodeName() != null && childNode.getNodeName().equals(split[i])) {
                        // On the last segment the loop breaks with childNode still on the match,
                        // which the removal after the loop relies on; since i never passes n - 1,
                        // the loop otherwise ends only by running out of siblings.
                        if (i != n - 1) {
                            parentNode = childNode;
                            childNode = childNode.getFirstChild();
                            i++;
                            continue;
                        } else {
                            break;
                        }
                    } else {
                        childNode = childNode.getNextSibling();
                        continue;
                    }
                } else {
                    childNode = childNode.getNextSibling();
                    continue;
                }
            } else {
                // Example: task#id=5 gives tag task, attribute id and value 5; an element matches
                // only when both its name and that attribute's value are equal.
                splitForAttr = split[i].split("#");
                tags = splitForAttr[0];

                String[] splitForAttrVal = splitForAttr[1].split("=");
                tagIDName = splitForAttrVal[0];
                attrValMap = splitForAttrVal[1];

                if (childNode != null
                        && childNode.getNodeType() == Node.ELEMENT_NODE) {
                    if (childNode.getNodeName() != null && childNode.getNodeName().equals(tags)) {
                        element = (Element) childNode;
                        // getAttribute returns an empty string for an attribute the element lacks,
                        // so such elements never match a non-empty query value and the walk steps
                        // past them.
                        if (element.getAttribute(tagIDName) != null && element.getAttribute(tagIDName).equals(attrValMap)) {
                            if (i != n - 1) {
                                parentNode = childNode;
                                childNode = childNode.getFirstChild();
                                i++;
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            childNode = childNode.getNextSibling();
                            continue;
                        }
                    } else {
                        childNode = childNode.getNextSibling();
                        continue;
                    }
                } else {
                    childNode = childNode.getNextSibling();
                    continue;
                }
            }
        }

        // childNode is non-null only after a full match, because any other exit comes from
        // stepping past the last sibling.
        if (childNode != null) {
            Node parent = childNode.getParentNode();
            parent.removeChild(childNode);
            // The file is rewritten immediately, so a caller such as modifyXMLContent that makes
            // further changes writes the file a second time.
            this.modify(xmlPath, xmlDoc);
        }
    }

    /**
     * Serializes the whole document with an XML declaration and pretty printing into a string,
     * then overwrites the file at xmlPath with it. Both the serializer encoding and the file
     * charset come from encodingType, with UTF-8 as the charset when it is null or empty, so the
     * file is written in the encoding it was read with only when getXmlDocument ran on this
     * instance first.
     */
    public void modify(String xmlPath, Document xmlDoc) {
        try {
            xmlDoc.getDocumentElement().normalize();
            LSSerializer ser = ((DOMImplementationLS) xmlDoc.getImplementation()).createLSSerializer();
            ser.getDomConfig().setParameter("xml-declaration", true);
            ser.getDomConfig().setParameter("format-pretty-print", true);
            LSOutput lsOutput = ((DOMImplementationLS) xmlDoc.getImplementation()).createLSOutput();
            lsOutput.setEncoding(encodingType);
            Writer stringWriter = new StringWriter();
            // Writing to a character stream keeps the serialized document as a string; the bytes
            // that reach disk come from the charset of the writer opened below.
            lsOutput.setCharacterStream(stringWriter);
            ser.write(xmlDoc, lsOutput);
            String xmlString = stringWriter.toString();
            String xml = xmlString;
            logger.log(Level.INFO, "XML file rewriting started.....");
            File file = new File(xmlPath);
            String charset = (encodingType == null || encodingType.isEmpty()) ? "UTF-8" : encodingType;
            // try-with-resources closes the writer and the underlying file stream even when write
            // fails; FileOutputStream truncates the existing file before anything is written.
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file.getAbsoluteFile()), charset))) {
                bw.write(xml);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while modifying the xml>> {0}", e);
            // Any failure is wrapped in an unchecked RuntimeException, so deleteElement, which
            // declares no checked exceptions, still passes it up to its caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * Resolves a path query such as root>section>item#key=value against doc and returns the
     * matched element. When the walk runs out of siblings before the last segment matches, it
     * returns parentNode, the deepest element matched so far, or the document element when even
     * the first segment failed. Example: on <config><tasks/></config>, config>tasks>task#id=5
     * returns the tasks element, so callers cannot tell a full match from a partial one by the
     * result alone.
     */
    public Node findElement(Document doc, String query) {

        int j = 0;
        String split[] = query.split(">");
        int n = split.length;
        String[] splitForAttr;
        String tags;
        String tagIDName, attrValMap;
        Element element;
        Node parentNode, childNode;
        parentNode = doc.getDocumentElement();
        childNode = doc.getDocumentElement();

        for (int i = 0; i < n && childNode != null;) {
            if (split[i].indexOf("#") == -1) {
                if (childNode != null
                        && childNode.getNodeType() == Node.ELEMENT_NODE) {
                    // A bare segment compares only the element name; the first sibling with that
                    // name is taken, and later siblings with the same name are never visited.
                    if (childNode.getNodeName() != null && childNode.getNodeName().equals(split[i])) {
                        if (i != n - 1) {
                            // parentNode moves only on a descent, so it always holds the last
                            // element that matched a segment; this is the fallback result at the
                            // end.
                            parentNode = childNode;
                            childNode = childNode.getFirstChild();
                            i++;
                            continue;
                        } else {
                            break;
                        }
                    } else {
                        childNode = childNode.getNextSibling();
                        continue;
                    }
                } else {
                    childNode = childNode.getNextSibling();
                    continue;
                }
            } else {
                splitForAttr = split[i].split("#");
                tags = splitForAttr[0];

                // Same tag#attribute=value split as in deleteElement: the value ends at the next
                // '=', and a missing value throws ArrayIndexOutOfBoundsException before the
                // current node is checked.
                String[] splitForAttrVal = splitForAttr[1].split("=");
                tagIDName = splitForAttrVal[0];
                attrValMap = splitForAttrVal[1];

                if (childNode != null
                        && childNode.getNodeType() == Node.ELEMENT_NODE) {
                    if (childNode.getNodeName() != null && childNode.getNodeName().equals(tags)) {
                        element = (Element) childNode;
                        if (element.getAttribute(tagIDName) != null && element.getAttribute(tagIDName).equals(attrValMap)) {
                            if (i != n - 1) {
                                parentNode = childNode;
                                childNode = childNode.getFirstChild();
                                i++;
                                continue;
                            } else {
                                break;
                            }
                        } else {
                            childNode = childNode.getNextSibling();
                            continue;
                        }
                    } else {
                        childNode = childNode.getNextSibling();
                        continue;
                    }
                } else {
                    childNode = childNode.getNextSibling();
                    continue;
                }
            }
        }

        // For a one-segment query the result is the document element either way: config on a
        // config root matches it directly, and any other name falls back to the root held in
        // parentNode.
        if (childNode != null) {
            return childNode;
        }
        return parentNode;
    }

    /**
     * Builds markup for element by hand, recursing into child elements: attribute values and text
     * are escaped with org.json XML.escape, comments are copied as they are, and other node types
     * such as CDATA sections and processing instructions are dropped. Each attribute is followed
     * by a space and every element gets an explicit end tag, e.g. <task id="5"
     * >hi<sub></sub></task>.
     */
    public String getXMLString(Element element) {

        String result = "<" + element.getNodeName();
        NamedNodeMap attributes = element.getAttributes();
        int numAttrs = attributes.getLength();
        if (numAttrs > 0) {
            for (int i = 0; i < numAttrs; i++) {
                Attr attr = (Attr) attributes.item(i);
                String attrName = attr.getNodeName();
                String attrValue = attr.getNodeValue();
                // Attribute order follows the NamedNodeMap, which the DOM does not tie to the
                // order in the source.
                result += " " + attrName + "=\"" + XML.escape(attrValue) + "\" ";
            }
        }
        result += ">";
        int flag = 1;

        // Children are visited in document order, so mixed text and child elements keep their
        // relative order in the output.
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element eleme = (Element) node;
                result += getXMLString(eleme);
                flag = 0;
            } else if (node.getNodeType() == Node.TEXT_NODE) {
                result += XML.escape(node.getNodeValue());
            } else if (node.getNodeType() == Node.COMMENT_NODE) {
                result = result + "<!--" + node.getNodeValue() + "-->";
            }
        }
        result += "</" + element.getNodeName() + ">";
        return result;
    }

    /**
     * Converts element to JSON by rendering it with getXMLString and parsing that text with
     * org.json XML.toJSONObject, so the result has one key named after the element, attributes
     * become keys next to its children, and mixed text appears under content. A JSONException is
     * logged and an empty object is returned.
     */
    public JSONObject getJSONObjFromElement(Element element) {
        String xmlString = "" + getXMLString(element);
        JSONObject obj = new JSONObject();
        try {
            obj = XML.toJSONObject(xmlString);
        } catch (JSONException ex) {
            logger.log(Level.INFO, "Exception while converting xml to json >> " + ex);
        }
        return obj;
    }

    /**
     * Serializes any DOM node with an identity Transformer and parses the text with
     * XML.toJSONObject, so node types that getXMLString drops still reach the parser. Every
     * exception, including transformer configuration errors, is logged and yields an empty
     * JSONObject.
     */
    public JSONObject convertXmlNodeToJsonObject(Node node) {
        String xmlString = null;
        JSONObject obj = new JSONObject();
        try {
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            Transformer xformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(node);
            xformer.transform(source, result);

            // The identity transform writes an XML declaration first by default; XML.toJSONObject
            // skips it as a processing instruction.
            xmlString = writer.toString();
            obj = XML.toJSONObject(xmlString);
        } catch(Exception ex){
            logger.log(Level.INFO, "Exception while converting xml to json >> " + ex);
        }
        return obj;
    }  

    public String getResponseObjectFromURL(String url, String requestType, String content) throws Exception {
        HashMap hmp = new HashMap();
        hmp.put("url", url);
        hmp.put("requestType", requestType);
        boolean ishttps = false;
        if (url.toLowerCase().startsWith("https:")) {
            ishttps = true;
        }
        hmp.put("ishttps", ishttps);
        if (content != null) {
            hmp.put("content", content);
        }
        // The cast holds because getResponseObject returns what getResponseFromConnection reads,
        // which is a String.
        String jsonString = (String)getResponseObject(hmp);
        
        return jsonString;
    }

    /**
     * Runs one request described by connectionDetails: for HTTPS it first refreshes the shared SSL
     * context and hostname verifier, then opens and configures the connection, writes any body and
     * reads the response text. The map must contain an ishttps Boolean; a missing entry makes the
     * unboxing throw NullPointerException.
     */
    public Object getResponseObject(HashMap connectionDetails) throws UnsupportedEncodingException, Exception {
        Object result = null;
        Boolean isHttps = (Boolean) connectionDetails.get("ishttps");
        if (isHttps) {
            this.initSecureConnection();
        }
        HttpURLConnection conn = this.getResponseAsConnection(connectionDetails, isHttps);
        result = getResponseFromConnection(conn);
        return result;
    }

    /**
     * Fills sslContext and hostnameVerifier, which getResponseAsConnection reads when it
     * configures an HTTPS connection; it runs before every HTTPS request and replaces the previous
     * context. Null key and trust managers make SSLContext.init use the installed providers'
     * defaults. On failure the exception is only printed and the fields keep their earlier values,
     * which are null before the first success.
     */
    public void initSecureConnection() {
        try {
            // Use the default host name verifier
            hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

            // Use the platform's default trust managers
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole response body as text: status codes below 400 read the normal input stream
     * and 400 or above the error stream, so callers receive error bodies as ordinary strings
     * without the status code. Lines are joined with no separator, e.g. a and b on two lines come
     * back as ab, and bytes are decoded with the platform default charset.
     */
    public String getResponseFromConnection(HttpURLConnection httpUrlConnection) throws IOException {
        String result = "";
        BufferedReader in;
        InputStream responseInputStream = null;
        int responseCode = -1;
        try {
            // getResponseCode sends the request if it has not gone out yet and waits for the
            // status line, so a read timeout can surface here as an IOException that is logged and
            // rethrown.
            responseCode = httpUrlConnection.getResponseCode();
            if (responseCode < 400) {
                responseInputStream = httpUrlConnection.getInputStream();
            } else if (responseCode >= 400) {
                responseInputStream = httpUrlConnection.getErrorStream();
            }
            if (responseInputStream == null) {
                // getErrorStream can return null when there is no error body; the empty result is
                // then returned and the finally block has nothing to close.
                return result;
            }
            in = new BufferedReader(new InputStreamReader(responseInputStream));
            String line;
            while ((line = in.readLine()) != null) {
                result += line.toString();
            }
            in.close();
        } catch (IOException e) {
            logger.log(Level.INFO, "Exception while getting Response from Connection >> " + e);
            throw e;
        } finally {
            // Closing the raw stream in finally also covers paths where reading failed before the
            // reader was closed; by the Closeable contract a second close on an already closed
            // stream has no effect.
            if (responseInputStream != null) {
                try {
                    responseInputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Opens and configures a connection from requestObj and, when a content entry is present,
     * writes it as the body; the response is not read here. Keys read are url, content,
     * requestType, authorization, accessToken, serviceName with encodedPass, api_key, Content-Type
     * and headers, a JSONObject. Headers are set in that order and setRequestProperty replaces an
     * earlier value of the same name, so later entries win, and entries in headers override
     * everything set before them.
     */
    public HttpURLConnection getResponseAsConnection(HashMap requestObj, boolean isHttps) throws Exception {
        String urlStr = (String) requestObj.get("url");
        String data = (String) requestObj.get("content");
        HttpURLConnection conn = null;
        OutputStreamWriter wr = null;
        try {
            logger.log(Level.INFO, "Getting Response for url >> {0}", urlStr);
            URL url = new URL(urlStr);
            // openConnection only creates the connection object; nothing is sent until the body is
            // written or the response is requested.
            conn = (HttpURLConnection) url.openConnection();
            if (isHttps) {
                // If sslContext is null because initSecureConnection failed or was not called, the
                // NullPointerException is caught and logged, and the connection keeps the JVM's
                // default socket factory and hostname verifier.
                try {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception while setting http socket and hostname verifyer params >> " + e);
                }
            }
            // Timeouts are in milliseconds: 20 seconds to establish the connection and 30 seconds
            // for each read.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            // Output is enabled for every request so the body below can be written; it is set even
            // when requestObj has no content.
            conn.setDoOutput(true);
            String serviceName = null;

            String requestType = (String) requestObj.get("requestType");
            // Any requestType other than POST, compared ignoring case, including a null one, is
            // sent as GET.
            if (requestType != null && requestType.equalsIgnoreCase("POST")) {
                conn.setRequestMethod("POST");
            } else {
                conn.setRequestMethod("GET");
            }
            if (requestObj.get("authorization") != null) {
                String authorizationData = (String) requestObj.get("authorization");
                conn.setRequestProperty("Authorization", authorizationData);
            }
            // The accessToken entry sets Authorization after the authorization entry, so the
            // token's header replaces the plain value when both are present.
            if (requestObj.get("accessToken") != null) {
                String accessToken = (String) requestObj.get("accessToken");
                // Shopify
                if (serviceName != null && serviceName.equals("Shopify")) {
                    conn.setRequestProperty("X-Shopify-Access-Token", accessToken);
                }// Highrise
                else if (serviceName != null && serviceName.equals("Highrise")) {
                    conn.setRequestProperty("Authorization", "Basic " + accessToken);
                } else {
                    conn.setRequestProperty("Authorization", "Bearer " + accessToken);
                }
            }
            // For this one serviceName value, Basic credentials come from encodedPass and the
            // content type is set to form encoding; the Content-Type step right below sets that
            // header again, from the map or to the same form default.
            if ("BigStock".equals(requestObj.get("serviceName"))) {
                conn.setRequestProperty("Authorization", "Basic " + requestObj.get("encodedPass"));
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            if (requestObj.get("api_key") != null) {
                String api_key = (String) requestObj.get("api_key");
                conn.setRequestProperty("api_key", api_key);
            }
            // Content-Type defaults to application/x-www-form-urlencoded when the map has no
            // Content-Type entry.
            if (requestObj.get("Content-Type") != null) {
                conn.setRequestProperty("Content-Type", (String) requestObj.get("Content-Type"));
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            // Each key of the headers JSONObject is sent as a header with its string value;
            // applied last, these can replace Authorization, Content-Type or any other header set
            // above.
            if (requestObj.get("headers") != null) {
                JSONObject headerParameters = (JSONObject) requestObj.get("headers");
                Iterator<String> headerParametersItr = headerParameters.keys();
                while (headerParametersItr.hasNext()) {
                    String key = headerParametersItr.next();
                    String value = headerParameters.getString(key);
                    conn.setRequestProperty(key, value);
                }
            }

            if (data != null) {
                // Content-Length counts the bytes of the default-charset encoding, the same
                // charset the OutputStreamWriter below uses, so the header matches the number of
                // bytes written.
                int contentLength = data.getBytes().length;
                conn.setRequestProperty("Content-Length", Integer.toString(contentLength));
                try {
                    // getOutputStream connects and commits the request headers, so headers can no
                    // longer be changed after this call.
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();
                } catch (IOException ioe) {
                    logger.log(Level.INFO, "I/O Error while connecting to crm server.");
                    throw ioe;
                }
            }

            // The caller reads the response from the returned connection, for example through
            // getResponseFromConnection.
            return conn;
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while initiating Response >> " + e);
            throw e;
        }
    }

     /**
      * Serializes node with an identity Transformer, indented and without the XML declaration. A
      * TransformerException, which also covers configuration failures, is logged and whatever was
      * written so far is returned, usually an empty string.
      */
     public String nodeToString(Node node) {
        StringWriter sw = new StringWriter();
        try {
          Transformer t = TransformerFactory.newInstance().newTransformer();
          t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
          t.setOutputProperty(OutputKeys.INDENT, "yes");
          t.transform(new DOMSource(node), new StreamResult(sw));
        } catch (TransformerException te) {
          logger.log(Level.INFO, "nodeToString Transformer Exception");
        }
        return sw.toString();
    }             
         
    /**
     * Columns whose changes getWoHistoryDiffStr renders in addition to those starting with UDF_; a
     * new list is built on every call.
     */
    private ArrayList getWorkOrderHistotyAllowedCols(){
        
    ArrayList allowedColsList = new ArrayList();
        allowedColsList.add("STATUSID");
        allowedColsList.add("PRIORITYID");
        allowedColsList.add("OWNERID");
        allowedColsList.add("CATEGORYID");
        allowedColsList.add("LEVELID");
        allowedColsList.add("MODEID");
        allowedColsList.add("SUBCATEGORYID");
        allowedColsList.add("ITEMID");
        allowedColsList.add("QUEUEID");
        allowedColsList.add("DUEBYTIME");
        allowedColsList.add("PRODUCT_ID");
        
        return allowedColsList;
        
    }
    
     /**
      * Renders one history entry as an HTML fragment: a header naming the operation and the acting
      * user, then one changed-from-to line per displayed column. It reads a WorkOrderHistory row,
      * gets the per-column diffs from getWorkOrderHistoryDiffJSON, and keeps only columns that
      * start with UDF_ or appear in getWorkOrderHistotyAllowedCols. It returns an empty string for
      * a null or empty DataObject, for one without WorkOrderHistory, when no column passes the
      * filter, and when any exception occurs, which is only printed.
      */
     public String getWoHistoryDiffStr(DataObject historyObj,Long departmentID, SDResourceBundle bnd) throws Exception{
        String str = "";
        try{ 
       if(historyObj == null || historyObj.isEmpty() || !historyObj.containsTable("WorkOrderHistory")){
            return str;
        }
        // Only one WorkOrderHistory row is read; diff rows with other history ids in the same
        // DataObject are ignored because getWorkOrderHistoryDiffJSON filters by this HISTORYID.
        Row historyRow = historyObj.getRow("WorkOrderHistory");
        Long historyId = (Long)historyRow.get("HISTORYID");
        String opName = (String)historyRow.get("OPERATION");
        Long ownerId = (Long)historyRow.get("OPERATIONOWNERID");
        
         JSONObject historyJSONObj = getWorkOrderHistoryDiffJSON(historyObj, historyId, bnd,departmentID,opName);
        
        String columnName=null;
         // columnName is the column of the last diff row read; org.json drops a key put with a
         // null value, so when it is null has() is false and the operation label is chosen with a
         // null column.
         if(historyJSONObj.has("columnName")){
             columnName = (String)historyJSONObj.get("columnName");
         }
        
        // The acting user's name is HTML-escaped before it goes into the bold tag; the operation
        // label comes from the resource bundle and is inserted as it is.
        String headerStr = "<div style='margin-top: 4px'>"+ getHistoryOperationString(opName,columnName,bnd)+" by <b>"+escapeHtml(String.valueOf(ServiceDeskUtil.getInstance().getUserName(ownerId)))+"</b></div>";
        
            JSONArray propJsonArray = (JSONArray)historyJSONObj.get("propJsonArray");
        
           String bodyStr = "<div style='margin-left: 10px; margin-top: 5px; background-color: #f9f9f9;padding: 5px 10px 10px 10px;'>";
        
           ArrayList allowedColsList = getWorkOrderHistotyAllowedCols();
            String newVal=null,oldVal=null,reqFieldVal=null,displayStr=null;
        
         int size = propJsonArray.length();
         for (int i = 0; i < size; i++) {
            JSONObject obj = (JSONObject) propJsonArray.get(i);
            String column = (String) obj.get("column");
            // Only UDF_ columns and the allowed list reach the output; link-style rows such as
            // NOTE, RESOLUTION and TAG carry no old or new values and never pass this test.
            if(column != null && (column.startsWith("UDF_") || (allowedColsList.contains(column)) )){
            
            // get throws JSONException for a missing key, which happens when resolveColumnValue
            // returned null because org.json does not store null values; the outer catch then
            // makes the whole result empty.
            newVal = (String) obj.get("new");oldVal = (String) obj.get("old");
            // Empty or missing values are shown as the literal text None rather than a bundle
            // string.
            if("".equals(newVal) || newVal==null){ 
                newVal = "None";
            }
            
            if("".equals(oldVal) || oldVal==null){
                oldVal = "None";
            }
            
            // The field label comes from resolveColumnName, which for UDF_ columns uses the
            // department's alias or falls back to the raw column name.
            reqFieldVal = resolveColumnName(bnd,column,departmentID);
            
            displayStr = "<div style='line-height: 26px;'><b>"+escapeHtml(reqFieldVal)+"</b> <span style='color:#777;'>changed from</span> <span>"+escapeHtml(oldVal)+"</span> <span style='color:#777;'>to</span>  <span>"+escapeHtml(newVal)+"</span></div>";
             
            bodyStr += displayStr;
            }
          }
       
       bodyStr += "</div>";
        str = headerStr+bodyStr;
        // displayStr stays null when no diff row passed the filter, so an entry with only hidden
        // changes renders as an empty string rather than a header over an empty box.
        if(displayStr==null)
        str = "";
       
      }
        catch(Exception e){
            e.printStackTrace();
        }
         return str;
    }

    /**
     * Replaces the five HTML-special characters with entities, e.g. R&D <x> becomes R&amp;D
     * &lt;x&gt;; a null input returns null rather than an empty string.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Collects the WorkOrderHistoryDiff rows for historyID already held in woHisDO, without a
     * database query, into an object with propJsonArray and columnName. Each kept row becomes an
     * object with column, displayStr and, except for link-style columns, old and new display
     * values. TECHNICIANID and LABEL rows are skipped, as are rows whose previous and current
     * values are both null or empty. Example: PRIORITYID changed from 1 to 2 gives old and new as
     * the two priority names and displayStr from getHistoryDisplayString.
     */
    public JSONObject getWorkOrderHistoryDiffJSON(DataObject woHisDO, Long historyID, SDResourceBundle bnd,Long departmentID,String opName) throws Exception {

        JSONObject historyObj = new JSONObject();
        JSONArray propJsonArray = new JSONArray();
        Criteria hisDiffCrit = new Criteria(Column.getColumn("WorkOrderHistoryDiff", "HISTORYID"), historyID, QueryConstants.EQUAL);
        Iterator it1 = woHisDO.getRows("WorkOrderHistoryDiff", hisDiffCrit);
	// Declared outside the loop, so after the loop it holds the column of the last row read,
	// skipped rows included, and that value becomes the result's columnName.
	String columnName=null;
        while (it1.hasNext()) {

            JSONObject histDiffJson = new JSONObject();

            Row rowHistDiff = (Row) it1.next();
            String prevValue = null;
            String currentValue = null;

            // If a row's values cannot be read the error is logged and both values stay null, so
            // the check below skips the row, while columnName may still hold the previous row's
            // value.
            try {
                columnName = (String) rowHistDiff.get("COLUMNNAME");
                prevValue = (String) rowHistDiff.get("PREV_VALUE");
                currentValue = (String) rowHistDiff.get("CURRENT_VALUE");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "---->>>>> Exception occured", e);
            }

            if (!"TECHNICIANID".equals(columnName) && !"LABEL".equals(columnName) && ((prevValue != null && !"".equals(prevValue)) || (currentValue != null && !"".equals(currentValue)))) {

                String displayStr = getHistoryDisplayString(rowHistDiff, bnd,departmentID);
                String populateVal = "";
                // For these columns displayStr is a link or short label from getHistoryDisplayLink
                // and the null populateVal suppresses old and new; DEPARTMENTID gives text only
                // for MOVETOBU operations and an empty string otherwise.
                if ("RESOLUTION".equals(columnName) || "NOTE".equals(columnName) || "CCRECIPIENTS".equals(columnName) || "TAG".equals(columnName) || "FOLLOWER_DEL".equals(columnName) || "DEPARTMENTID".equals(columnName)) {
                    populateVal = null;
                    displayStr = getHistoryDisplayLink(rowHistDiff, opName, bnd);
                }
                
                // Only a null value or the text null becomes the bundle's none text; an empty
                // string reaches the column branch, where a numeric id column fails to parse it
                // and the exception leaves this method.
                prevValue = resolveColumnValue(bnd, columnName, prevValue);
                currentValue = resolveColumnValue(bnd, columnName, currentValue);
                
                if (populateVal != null) {
                histDiffJson.put("old", prevValue);
                histDiffJson.put("new", currentValue);
                }
                // Follower removals are reported under the CCRECIPIENTS column, while their
                // displayStr still comes from the FOLLOWER_DEL branch of getHistoryDisplayLink.
                if ("FOLLOWER_DEL".equals(columnName)) {
                    histDiffJson.put("column", "CCRECIPIENTS");
                } else {
                    histDiffJson.put("column", columnName);
                }
                histDiffJson.put("displayStr", displayStr);
                propJsonArray.put(histDiffJson);
            }

        }
        historyObj.put("propJsonArray", propJsonArray);
        historyObj.put("columnName", columnName);

        return historyObj;

    }
        

    

    /**
     * Builds the localized modified-from-to sentence for one diff row: empty values become the
     * bundle's none text, resolved values are wrapped in span class='name', and a BUSINESSRULE row
     * uses the rule-applied message with only the new value. A null row gives -.
     */
    public String getHistoryDisplayString(Row rowHistDiff, SDResourceBundle bnd, Long departmentID) throws Exception {

        String operationStr = "-";

        if (rowHistDiff != null) {

            String columnName = (String) rowHistDiff.get("COLUMNNAME");

            String prevValue = (String) rowHistDiff.get("PREV_VALUE");

            // Calling equals on the literal lets a null value pass this test without an exception;
            // null and empty values both end in the else branch and show the none text.
            if (!"".equals(prevValue) && prevValue != null) {

                prevValue = resolveColumnValue(bnd, columnName, prevValue);

            } else {

                prevValue = bnd.getString("sdp.admin.technician.addtechnician.departmentname.none");

            }

            prevValue = getHTMLFormattedValue(prevValue, "span");

            String currentValue = (String) rowHistDiff.get("CURRENT_VALUE");

            if (!"".equals(currentValue) && currentValue != null) {

                currentValue = resolveColumnValue(bnd, columnName, currentValue);

            } else {

                currentValue = bnd.getString("sdp.admin.technician.addtechnician.departmentname.none");

            }

            currentValue = getHTMLFormattedValue(currentValue, "span");

            // colVal is the localized field label or alias from resolveColumnName and fills the
            // first slot of the modified message, ahead of the old and new spans.
            String colVal = resolveColumnName(bnd, columnName, departmentID);

            if ("BUSINESSRULE".equals(columnName)) {

                operationStr = bnd.getString("scp.request.history.businessrule.applied", new Object[]{currentValue});

            } else {

                operationStr = bnd.getString("sdp.requests.history.modified", new Object[]{colVal, prevValue, currentValue});

            }

        }

        return operationStr;

    }

    /**
     * Turns a stored diff value into display text according to its column: ids become names
     * through cached maps, ServiceDeskUtil or single-column lookups, time columns are formatted
     * for the current user, TIMESPENTONREQ as hours and minutes, and any other column returns
     * value.toString(). A null column, a null value or the text null give the bundle's none text.
     * Id columns parse the value, so non-numeric text throws NumberFormatException, and the
     * Integer columns cast it to String first.
     */
    public String resolveColumnValue(SDResourceBundle bundle, String columnName, Object value) throws Exception {

        if (columnName != null && value != null && !value.equals("null")) {

            String resultStr = "";

            if (columnName.equals("OWNERID")) {

                // OWNERID, REQUESTERID and the actor columns further down all resolve through the
                // static getUserName, which returns the user's first name or the none text.
                resultStr = getUserName(new Long(value.toString()), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("REQUESTERID")) {

                resultStr = getUserName(new Long(value.toString()), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("CATEGORYID")) {

                resultStr = getCategoryName(new Integer((String)value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("SUBCATEGORYID")) {

                resultStr = getSubCategoryName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("ITEMID")) {

                resultStr = getItemName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("LEVELID")) {

                resultStr = getLevelName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("STATUSID")) {

                // getStatusName is asked for the display name; only the argument InternalName
                // would select the internal name instead.
                resultStr = getStatusName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"), "StatusName");

            } else if (columnName.equals("PRIORITYID")) {

                resultStr = getPriorityName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("MODEID")) {

                resultStr = getModeName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("DUEBYTIME")
                    || columnName.equals("FR_DUETIME")
                    || columnName.equals("OPERATIONTIME")
                    || columnName.equals("LASTUPDATEDTIME")
                    || columnName.equals("ASSIGNEDTIME")
                    || columnName.equals("CREATEDTIME")
                    || columnName.equals("COMPLETEDTIME")
                    || columnName.equals("RESOLVEDTIME")
                    || columnName.equals("STARTTIME")
                    || columnName.indexOf("UDF_DATE") >= 0) {

                // Time columns, including any column whose name contains UDF_DATE, treat -1 as no
                // date; other values are parsed as a Long and formatted for the user id that
                // ServiceDeskUtil reports.
                if ("-1".equals(value)) {

                    resultStr = bundle.getString("sdp.admin.requesterDef.none");

                } else {
                    Long userID = ServiceDeskUtil.getInstance().getUserId();
                    ServiceDeskUtil sdkutil = ServiceDeskUtil.getInstance();
                    resultStr = sdkutil.getTimeAsString(userID,new Long((String) value), "0");

                }

            } else if (columnName.equals("OPERATIONOWNERID")
                    || columnName.equals("RESOLVEDBY")
                    || columnName.equals("COMPLETEDBY")) {

                resultStr = getUserName(new Long(value.toString()), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("QUEUEID")) {

                // Single-column lookups through DBUtilities return the name from the matching row;
                // the cast expects a String and a null result is passed on as the display text.
                Criteria c1 = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"),
                        value, QueryConstants.EQUAL);

                resultStr = (String) DBUtilities.getInstance().getResultObject("QueueDefinition", c1, "QUEUENAME");

            } else if (columnName.equals("SLAID")) {

                Criteria c1 = new Criteria(Column.getColumn("SLADefinition", "SLAID"),
                        value, QueryConstants.EQUAL);

                resultStr = (String) DBUtilities.getInstance().getResultObject("SLADefinition", c1, "SLANAME");

            } else if (columnName.equals("PRODUCT_ID")) {

                resultStr = getProductName(new Integer((String) value), bundle.getString("sdp.admin.requesterDef.none"));

            } else if (columnName.equals("DEPARTMENTID")) {

                resultStr = ServiceDeskUtil.getInstance().getDepartmentName(new Long(value.toString()));

            } else if (columnName.equals("TEMPLATEID")) {

                Criteria c1 = new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATEID"), value, QueryConstants.EQUAL);
                resultStr = (String) DBUtilities.getInstance().getResultObject("RequestTemplate_List", c1, "TEMPLATENAME");

            } else if (columnName.equals("CONTRACTID")) {

                // For contracts and organizations a stored 0 means none and skips the lookup.
                if ("0".equals(value)) {

                    resultStr = bundle.getString("sdp.admin.requesterDef.none");

                } else {

                    Criteria c1 = new Criteria(Column.getColumn("ServiceCTR", "CONTRACTID"), value, QueryConstants.EQUAL);
                    resultStr = (String) DBUtilities.getInstance().getResultObject("ServiceCTR", c1, "CONTRACTNAME");

                }

            } else if (columnName.equals("ORG_ID")) {

                if ("0".equals(value)) {

                    resultStr = bundle.getString("sdp.admin.requesterDef.none");

                } else {

                    Criteria c1 = new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), value, QueryConstants.EQUAL);
                    resultStr = (String) DBUtilities.getInstance().getResultObject("AaaOrganization", c1, "NAME");

                }

            } else if (columnName.equals("BUSINESSRULE")) {

                // The rule name is read from RuleDefinition; a null DataObject or one without that
                // table gives -.
                DataObject ruleDO = ServiceDeskUtil.getInstance().getBusinessRuleDO(new Long((String) value));

                if (ruleDO != null && ruleDO.containsTable("RuleDefinition")) {

                    resultStr = (String) ruleDO.getFirstValue("RuleDefinition", "RULENAME");

                } else {

                    resultStr = "-";

                }

            } else if (columnName.equals("TIMESPENTONREQ")) {

                // Without a request getDisplayTime uses its English unit labels, e.g. 5400000
                // becomes 1hr 30mins with a trailing space; anything under a minute formats as
                // empty and is shown as 0.
                resultStr = getDisplayTime(new Long((String) value), null);

                resultStr = !("".equals(resultStr)) ? resultStr : "0";

            } else {

                resultStr = value.toString();

            }

            return resultStr;

        }

        return bundle.getString("sdp.admin.requesterDef.none");

    }

    /**
     * Wraps str in the given element with class 'name', using - for null or empty text, e.g. Open
     * with span gives <span class='name'>Open</span>. The text is inserted unchanged, so any HTML
     * escaping has to happen before the call, as getHistoryDisplayLink does for tags.
     */
    public String getHTMLFormattedValue(String str, String htmlElement) throws Exception {

        if (str == null || "".equals(str)) {

            str = "-";

        }

        return "<" + htmlElement + " class='name'>" + str + "</" + htmlElement + ">";

    }

    /**
     * Maps a column name to its localized field label; columns without a fixed label are looked up
     * in the department's WorkOrder field aliases from getUDFAliasesMap and otherwise returned as
     * they are. A null column or the text null gives null.
     */
    public String resolveColumnName(SDResourceBundle bundle, String columnName, Long departmentID) {

        if (columnName != null && !columnName.equals("null")) {

            String resultStr = "";

            if (columnName.equals("OWNERID")) {

                resultStr = bundle.getString("sdp.common.technician");

            } else if (columnName.equals("REQUESTERID")) {

                resultStr = bundle.getString("sdp.requests.common.reqname");

            } else if (columnName.equals("CATEGORYID")) {

                resultStr = bundle.getString("sdp.requests.common.category");

            } else if (columnName.equals("SUBCATEGORYID")) {

                resultStr = bundle.getString("sdp.common.subcategory");

            } else if (columnName.equals("ITEMID")) {

                resultStr = bundle.getString("sdp.common.item");

            } else if (columnName.equals("LEVELID")) {

                resultStr = bundle.getString("sdp.requests.common.level");

            } else if (columnName.equals("STATUSID")) {

                resultStr = bundle.getString("sdp.requests.common.status");

            } else if (columnName.equals("PRIORITYID")) {

                resultStr = bundle.getString("sdp.requests.common.priority");

            } else if (columnName.equals("QUEUEID")) {

                resultStr = bundle.getString("sdp.requests.common.queue");

            } else if (columnName.equals("WORKSTATIONID")) {

                resultStr = bundle.getString("sdp.admin.sla.addsla.criteria.workstation");

            } else if (columnName.equals("MODEID")) {

                resultStr = bundle.getString("sdp.requests.common.mode");

            } else if (columnName.equals("DUEBYTIME")) {

                resultStr = bundle.getString("sdp.requests.newrequest.duebydate");

            } else if (columnName.equals("FR_DUETIME")) {

                resultStr = bundle.getString("sdp.request.details.responsetime");

            } else if (columnName.equals("OPERATIONOWNERID")) {

                resultStr = bundle.getString("sdp.requests.history.performedby");

            } else if (columnName.equals("OPERATIONTIME")) {

                resultStr = bundle.getString("sdp.requests.history.performedat");

            } else if (columnName.equals("DESCRIPTION")) {

                resultStr = bundle.getString("sdp.common.desc");

            } else if (columnName.equals("TITLE")) {

                resultStr = bundle.getString("sdp.requests.common.title");

            } else if (columnName.equals("ASSIGNEDTIME")) {

                resultStr = bundle.getString("sdp.requests.history.assigntechtime");

            } else if (columnName.equals("WORKORDERID")) {

                resultStr = bundle.getString("sdp.requests.common.requestid");

            } else if (columnName.equals("STARTTIME")) {

                resultStr = bundle.getString("sdp.requests.history.stoptime");

            } else if (columnName.equals("SLAID")) {

                resultStr = bundle.getString("sdp.admin.sla.title");

            } else if (columnName.equals("PRODUCT_ID")) {

                resultStr = bundle.getString("sdp.requests.common.product");

            } else if (columnName.equals("DEPARTMENTID")) {

                resultStr = bundle.getString("sdp.requests.common.dept");

            } else if (columnName.equals("TEMPLATEID")) {

                resultStr = bundle.getString("sdp.admin.requesttemplate.template");

            } else if (columnName.equals("CONTRACTID")) {

                resultStr = bundle.getString("sdp.admin.roles.addrole.contract");

            } else if (columnName.equals("ORG_ID")) {

                resultStr = bundle.getString("sdp.admin.leftpanel.users.customer");

            } else if (columnName.equals("BUSINESSRULE")) {

                resultStr = bundle.getString("sdp.admin.common.rule");

            } else if (columnName.equals("RESOLVEDTIME")) {

                resultStr = bundle.getString("scp.requests.resolveddate");

            } else if (columnName.equals("RESOLVEDBY")) {

                resultStr = bundle.getString("scp.requests.resolvedby");

            } else if (columnName.equals("COMPLETEDTIME")) {

                resultStr = bundle.getString("sdp.reportcols.mod1.completedtime");

            } else if (columnName.equals("COMPLETEDBY")) {

                resultStr = bundle.getString("scp.requests.completedby");

            } else if (columnName.equals("TIMESPENTONREQ")) {

                resultStr = bundle.getString("sdp.requests.viewrequest.timespent");

            } else if (columnName.equals("LASTUPDATEDTIME")) {

                resultStr = bundle.getString("sdp.requests.viewrequest.lastupdated");

            } else if (columnName.equals("CREATEDTIME")) {

                resultStr = bundle.getString("sdp.reportcols.mod1.createdtime");

            } else {

                // With order false the map is keyed by column name; for the department returned by
                // getSCPConfigDeptID its keys carry a GLOBAL_ prefix, so a column name finds its
                // alias there only when it already has that prefix.
                HashMap udfmap = new HashMap();

                try {

                    // getUDFAliasesMap catches its own exceptions and returns null when the
                    // department has no alias rows; both cases end in the raw column name below.
                    udfmap = getUDFAliasesMap(false, departmentID, "WorkOrder");

                } catch (Exception e) {

                    e.printStackTrace();

                }

                if (udfmap != null && udfmap.size() > 0) {

                    String aliasName = (String) udfmap.get(columnName);

                    if (aliasName != null) {

                        resultStr = aliasName;

                    } else {

                        resultStr = columnName;

                    }

                } else {

                    resultStr = columnName;

                }

            }

            return resultStr;

        }

        return null;

    }

    /**
     * Chooses the localized label for a history operation. CREATE, DELETE and UPDATE are refined
     * by columnName, e.g. UPDATE with NOTE gives the note-updated text; every other operation
     * ignores the column, and an unknown operation returns an empty string. A null operation
     * throws NullPointerException at the first comparison.
     */
    public String getHistoryOperationString(String operation, String columnName, SDResourceBundle bnd) throws Exception {

        String dispOpn = "";

        if (operation.equals("CREATE")) {

            if ("NOTE".equals(columnName)) {

                dispOpn = bnd.getString("sdp.requests.history.notecreated");

            } else if ("TAG".equals(columnName)) {

                dispOpn = bnd.getString("scp.request.tags.addtag");

            } else if ("TIMEENTRY".equals(columnName)) {

                dispOpn = bnd.getString("sdp.requests.history.timeentrycreated");

            } else {

                dispOpn = bnd.getString("sdp.requests.history.created");

            }

        } else if (operation.equals("DELETE")) {

            if ("TAG".equals(columnName)) {

                dispOpn = bnd.getString("scp.request.tags.deletetag");

            } else if ("TIMEENTRY".equals(columnName)) {

                dispOpn = bnd.getString("sdp.requests.history.timeentrydeleted");

            } else if ("FOLLOWER_DEL".equals(columnName)) {

                dispOpn = bnd.getString("scp.request.follower.deleted");

            } else {

                dispOpn = bnd.getString("sdp.requests.history.notedeleted");

            }

        } else if (operation.equals("UPDATE")) {

            if ("NOTE".equals(columnName)) {

                dispOpn = bnd.getString("sdp.requests.history.noteupdated");

            } else if ("TIMEENTRY".equals(columnName)) {

                dispOpn = bnd.getString("sdp.requests.history.timeentryupdated");

            } else if ("CCRECIPIENTS".equals(columnName)) {

                dispOpn = bnd.getString("scp.request.followers.updated");

            } else {

                dispOpn = bnd.getString("sdp.requests.history.updated");

            }

        } else if (operation.equals("MOVETOBU")) {

            dispOpn = bnd.getString("sdp.requests.history.moved");

        } else if (operation.equals("CLOSE")) {

            dispOpn = bnd.getString("sdp.requests.history.closed");

        } else if (operation.equals("COMPLETED")) {

            dispOpn = bnd.getString("sdp.requests.history.completed");

        } else if (operation.equals("RESOLVED")) {

            dispOpn = bnd.getString("sdp.requests.history.resolved");

        } else if (operation.equals("ASSIGN")) {

            dispOpn = bnd.getString("sdp.requests.history.updated");

        } else if (operation.equals("COPY")) {

            dispOpn = bnd.getString("sdp.requests.history.copied");

        } else if (operation.equals("RESOLUTION ADD")) {

            dispOpn = bnd.getString("sdp.requests.history.resolutionadded");

        } else if (operation.equals("RESOLUTION UPDATE")) {

            dispOpn = bnd.getString("sdp.requests.history.resolutionupdated");

        } else if (operation.equals("REQHOLD")) {

            dispOpn = bnd.getString("sdp.requests.common.timerstopped");

        } else if (operation.equals("REQUNHOLD")) {

            dispOpn = bnd.getString("sdp.requests.common.timerstarted");

        } else if (operation.equals("SPLIT")) {

            dispOpn = bnd.getString("sdp.requests.history.split");

        } else if (operation.equals("SPLITTEDFROM")) {

            dispOpn = bnd.getString("sdp.requests.history.split");

        } else if (operation.equals("MERGEWITH")) {

            dispOpn = bnd.getString("sdp.requests.history.merged");

        } else if ("LINKEDWITH".equals(operation) || "LINK".equals(operation)) {

            // LINKEDWITH and LINK share one label, just as SPLIT and SPLITTEDFROM, and MERGE and
            // MERGEWITH, each map to the same key.
            dispOpn = bnd.getString("scp.request.link.linked");

        } else if ("REMOVELINK".equals(operation)) {

            dispOpn = bnd.getString("scp.request.link.linkRemoved");

        } else if (operation.equals("MERGE")) {

            dispOpn = bnd.getString("sdp.requests.history.merged");

        } else if (operation.equals("DISSOCIATED")) {

            dispOpn = bnd.getString("sdp.requests.history.supportrepdeleted");

        } else if (operation.equals("INTEGRATE")) {

            dispOpn = bnd.getString("scp.requests.common.integrated");

        } else if (operation.equals("TRASH")) {

            dispOpn = bnd.getString("scp.common.deleted");

        } else if (operation.equals("UNTRASH")) {

            dispOpn = bnd.getString("scp.requests.common.restored");

        } else if (operation.equals("REOPEN")) {

            dispOpn = bnd.getString("sdp.requests.history.reopened");

        } else if (operation.equals("ZOHO_ASSIST")) {

            dispOpn = bnd.getString("scp.requests.remote.assistance.initiate");

        } else if (operation.equals("DUPLICATE")) {

            dispOpn = bnd.getString("scp.request.duplicated");

        } else if (operation.equals("ASSIGN_LABEL")) {

            dispOpn = bnd.getString("scp.request.history.assign.label.action");

        } else if (operation.equals("REMOVE_LABEL")) {

            dispOpn = bnd.getString("scp.request.history.remove.label.action");

        } else if (operation.equals("APPROVALSENT")) {

            dispOpn = bnd.getString("scp.approval.history.pending");

        } else if (operation.equals("APPROVED")) {

            dispOpn = bnd.getString("sdp.puchase.POStatusChange.select3");

        } else if (operation.equals("DENIED")) {

            dispOpn = bnd.getString("sdp.puchase.POStatusChange.select4");

        }

        return dispOpn;

    }

    /**
     * Produces displayStr for link-style diff rows. RESOLUTION, NOTE and CCRECIPIENTS become an
     * anchor that opens ViewResolutionDiff.do for this diff id in a dialog through the page's
     * showURLInDialog function, narrower for additions and wider for updates; TAG and FOLLOWER_DEL
     * show a label and the new value; a MOVETOBU department change shows the old and new
     * department names. Any other combination returns an empty string.
     */
    public String getHistoryDisplayLink(Row rowHistDiff, String opName, SDResourceBundle bnd) throws Exception {

        String columnName = (String) rowHistDiff.get("COLUMNNAME");

        String prevValue = (String) rowHistDiff.get("PREV_VALUE");

        String currentValue = (String) rowHistDiff.get("CURRENT_VALUE");

        Long historyDiffID = (Long) rowHistDiff.get("HISTORYDIFFID");

        String compareStr = "";

        // Example: columnName NOTE, opName UPDATE and diff id 42 give
        // ViewResolutionDiff.do?&columnName=NOTE&operation=UPDATE&diffID=42.
        String urlStr = "ViewResolutionDiff.do?&columnName=" + columnName + "&operation=" + opName + "&diffID=" + historyDiffID;

        // The operation is matched by substring, so RESOLUTION ADD counts as an addition and
        // RESOLUTION UPDATE as an update; a null opName throws NullPointerException here for
        // RESOLUTION rows and at the NOTE tests.
        if ("RESOLUTION".equals(columnName) && opName.contains("ADD")) {

            compareStr = "<a href=\"javascript:void(0)\" onclick=\"showURLInDialog('" + urlStr + "','title=Resolution, top=50%, left=50%, position=relative, closeButton=yes, width=450, height=480');\" class='bluelinkTxt'>" + bnd.getString("sdp.problem.list.resolution") + "</a>";

        } else if ("RESOLUTION".equals(columnName) && opName.contains("UPDATE")) {

            compareStr = "<a href=\"javascript:void(0)\" onclick=\"showURLInDialog('" + urlStr + "','title=Resolution, top=50%, left=50%, position=relative, closeButton=yes, width=900, height=520');\" class='bluelinkTxt'>" + bnd.getString("scp.common.viewchanges") + "</a>";

        } else if ("NOTE".equals(columnName) && opName.contains("CREATE")) {

            compareStr = "<a href=\"javascript:void(0)\" onclick=\"showURLInDialog('" + urlStr + "','title=Notes, top=50%, left=50%, closeButton=yes, position=relative, width=450, height=480');\" class='bluelinkTxt'>" + bnd.getString("sdp.problem.list.notes") + "</a>";

        } else if ("NOTE".equals(columnName) && opName.contains("UPDATE")) {

            compareStr = "<a href=\"javascript:void(0)\" onclick=\"showURLInDialog('" + urlStr + "','title=Notes, top=50%, left=50%, closeButton=yes, position=relative, width=900, height=520');\" class='bluelinkTxt'>" + bnd.getString("scp.common.viewchanges") + "</a>";

        } else if ("CCRECIPIENTS".equals(columnName)) {

            compareStr = "<a href=\"javascript:void(0)\" onclick=\"showURLInDialog('" + urlStr + "','title=" + bnd.getString("scp.request.new.request.followers") + ", top=50%, left=50%, position=relative, closeButton=yes, width=900, height=520');\" class='bluelinkTxt'>" + bnd.getString("scp.common.viewchanges") + "</a>";

        } else if ("TAG".equals(columnName)) {

            // Tag values are HTML-escaped before wrapping; the follower value in the next branch
            // is wrapped as stored.
            compareStr = bnd.getString("scp.request.tags") + " : " + getHTMLFormattedValue(escapeHtml(currentValue), "span");

        } else if ("FOLLOWER_DEL".equals(columnName)) {

            compareStr = bnd.getString("scp.request.new.request.follower") + " : " + getHTMLFormattedValue(currentValue, "span");

        } else if ("MOVETOBU".equals(opName) && "DEPARTMENTID".equals(columnName)) {

            // Both department ids are resolved to names through resolveColumnValue before being
            // placed into the moved message, previous first and current second.
            currentValue = resolveColumnValue(bnd, columnName, currentValue);

            prevValue = resolveColumnValue(bnd, columnName, prevValue);

            compareStr = bnd.getString("sdp.requests.history.movedtobu", new Object[]{getHTMLFormattedValue(prevValue, "span"), getHTMLFormattedValue(currentValue, "span")});

        }

        return compareStr;

    }

    /**
     * Looks prodId up in the cached component map from ProductList; Hashtable compares keys with
     * equals, so it matches only when the stored COMPONENTID values are Integer objects too.
     */
    public String getProductName(Integer prodId, String defaultValue) throws Exception {

        Hashtable hash = this.ProductList();

        if (hash.containsKey(prodId)) {

            return (String) hash.get(prodId);

        }

        return defaultValue;

    }

    /**
     * Returns the COMPONENTID to COMPONENTNAME map, read from the CacheManager entry PRODUCT_NAMES
     * registered against ComponentDefinition, or on a miss built from a query and stored there.
     * Hashtable rejects null keys and values, so a row with a null name makes put throw
     * NullPointerException. The whole map is logged at INFO on every call.
     */
    public Hashtable ProductList() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("ComponentDefinition");

        Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("PRODUCT_NAMES", tableNames, true);

        if (hash == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("ComponentDefinition"));

            sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));

            sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));

            // This query goes through ResourcesUtil's remote persistence, while the category,
            // subcategory, item, level, priority and mode maps query through LookUpUtil.
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

            Iterator iter = dataObject.getRows("ComponentDefinition");

            hash = new Hashtable();

            while (iter.hasNext()) {

                Row row = (Row) iter.next();

                hash.put(row.get("COMPONENTID"), row.get("COMPONENTNAME"));

            }

            CacheManager.getCacheRepository().addToCache("PRODUCT_NAMES", hash, tableNames);

        }

        logger.log(Level.INFO, " ProductList : " + hash);

        return hash;

    }

    /**
     * Formats a duration in milliseconds as hours and minutes, dropping seconds and zero parts,
     * with a trailing space after each unit. Example: 3660000 ms is 3660 s and 61 min, so one pass
     * of the loop gives 1 hour and 1 minute and the result 1hr 1min; 45000 ms gives an empty
     * string, as does any negative time.
     */
    public static String getDisplayTime(long time, HttpServletRequest request) {

        String hrStr = "hr ";
        String hrsStr = "hrs ";
        String minStr = "min ";
        String minsStr = "mins ";

        // With a request the unit labels come from its resource bundle; an exception partway keeps
        // the labels already read and the English defaults for the rest, without any logging.
        if (request != null) {

            try {

                SDResourceBundle bnd = new SDResourceBundle(request);

                hrStr = bnd.getString("sdp.task.hr");
                hrsStr = bnd.getString("sdp.events.hr");
                minStr = bnd.getString("sdp.events.mins");
                minsStr = bnd.getString("sdp.events.mins");

            } catch (Exception e) {

            }

        }

        long millifactor = 1000;

        long minfactor = 60;

        logger.log(Level.FINEST, " time : {0} ", time);

        long sec = time / millifactor;

        logger.log(Level.FINEST, " sec : {0} ", sec);

        long min = sec / minfactor;

        logger.log(Level.FINEST, " min : {0} ", min);

        long hrTime = 0;

        // Repeated subtraction gives the same result as hrTime = min / 60 and min = min % 60 for
        // non-negative minutes.
        while (min >= 60) {
            logger.log(Level.FINEST, " inside min");
            hrTime = hrTime + 1;
            min = min - 60;
            logger.log(Level.FINEST, " hrTime : {0} ", hrTime);
            logger.log(Level.FINEST, " min : {0} ", min);
        }

        String timeStr = "";

        if (hrTime > 0) {

            if (hrTime == 1) {

                timeStr = timeStr + hrTime + hrStr;

            } else {

                timeStr = timeStr + hrTime + hrsStr;

            }

        }

        if (min > 0) {

            if (min == 1) {

                timeStr = timeStr + min + minStr;

            } else {

                timeStr = timeStr + min + minsStr;

            }

        }

        return timeStr;

    }

    /**
     * Builds the alias map for the department's custom fields of tableName, reading ColumnAliases
     * rows whose TABLENAME is tableName plus _Fields, e.g. WorkOrder_Fields. With order true the
     * map goes from alias to column name, with false from column name to alias. A null order
     * returns null, as does a department without alias rows; an exception is logged and the map
     * filled so far, or null if none was created yet, is returned.
     */
    public HashMap getUDFAliasesMap(Boolean order, Long departmentID, String tableName) {

        HashMap udfAliases = null;

        if (order == null) {

            return null;

        }

        try {

            DataObject daob = ServiceDeskUtil.getInstance().getColumnAliasDO(departmentID);

            if (daob != null && !daob.isEmpty() && daob.containsTable("ColumnAliases")) {

                tableName = tableName + "_Fields";

                Criteria c1 = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),
                        tableName, QueryConstants.EQUAL);

                udfAliases = new HashMap();

                Iterator additional_fields = daob.getRows("ColumnAliases", c1);

                while (additional_fields.hasNext()) {

                    Row UDFRow = (Row) additional_fields.next();

                    String columnName = (String) UDFRow.get("COLUMNNAME");

                    if (order) {

                        udfAliases.put(UDFRow.get("ALIASNAME"), columnName);

                    } else {
                        // put key as column name and value as alias name in udfaliases map 
                        if (!order) {

                            // For the department returned by getSCPConfigDeptID each column key
                            // gets a GLOBAL_ prefix, so a column X is stored as GLOBAL_X. A null
                            // departmentID throws here and ends in the catch below.
                            Long scpConfDeptID = ServiceDeskUtil.getInstance().getSCPConfigDeptID();

                            if (departmentID.equals(scpConfDeptID)) {

                                columnName = "GLOBAL_" + columnName;

                            }

                            udfAliases.put(columnName, UDFRow.get("ALIASNAME"));

                        }

                    }

                }

            }

        } catch (Exception initudfexp) {

            logger.log(Level.SEVERE, "---->>>>> Exception occured while creating hashmap {0}", initudfexp);

        }

        return udfAliases;

    }

    /**
     * Reads the AaaUser row for userId and returns only its FIRST_NAME, or defaultValue when no
     * row exists or the first name is null. Unlike the other name lookups in this class it queries
     * on every call instead of using CacheManager.
     */
    public static String getUserName(Long userId, String defaultValue) throws Exception {
        String userName = null;
        Column coln = Column.getColumn("AaaUser", "USER_ID");
        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUser", new Criteria(coln, userId, QueryConstants.EQUAL));
        if (woDO != null) {
            Row row = woDO.getRow("AaaUser");
            if (row != null) {
                userName = (String) row.get("FIRST_NAME");
            }
        }

        if (userName != null) {
            return userName;
        }
        return defaultValue;
    }

    /**
     * Uses the cached map from getCategoryMap; keys are compared with equals, so categoryId must
     * have the same type as the stored CATEGORYID values.
     */
    public static String getCategoryName(Integer categoryId, String defaultValue) throws Exception {

        LinkedHashMap catMap = getCategoryMap();

        if (catMap.containsKey(categoryId)) {

            return (String) catMap.get(categoryId);

        }

        return defaultValue;

    }

    /**
     * Returns CATEGORYID to CATEGORYNAME for all categories, from the CacheManager entry
     * CAT_NAMES_ALL registered against CategoryDefinition; on a miss it queries sorted ascending
     * by name through LookUpUtil's persistence and stores the result.
     */
    public static LinkedHashMap getCategoryMap() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("CategoryDefinition");

        //The categories are stored in the map ordered by name, not by id.
        LinkedHashMap catMap = (LinkedHashMap) CacheManager.getCacheRepository().getFromCache("CAT_NAMES_ALL", tableNames, true);

        if (catMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("CategoryDefinition"));

            sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYNAME"));

            sql.addSelectColumn(new Column("CategoryDefinition", "CATEGORYID"));

            sql.addSortColumn(new SortColumn(new Column("CategoryDefinition", "CATEGORYNAME"), true));

            DataObject dataObject = LookUpUtil.getPersistence().get(sql);

            Iterator iter = dataObject.getRows("CategoryDefinition");

            catMap = new LinkedHashMap();

            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                catMap.put(row.get("CATEGORYID"), row.get("CATEGORYNAME"));
            }

            CacheManager.getCacheRepository().addToCache("CAT_NAMES_ALL", catMap, tableNames);

        }

        return catMap;

    }

    /**
     * Same lookup as getCategoryName over getSubCategoryMap, returning defaultValue for an id that
     * is not in the map.
     */
    public static String getSubCategoryName(Integer subCategoryId, String defaultValue) throws Exception {

        LinkedHashMap catMap = getSubCategoryMap();
        //This map is ordered by name and not by id.

        if (catMap.containsKey(subCategoryId)) {

            return (String) catMap.get(subCategoryId);

        }

        return defaultValue;

    }

    /**
     * Caches SUBCATEGORYID to NAME under SUB_CAT_NAMES for SubCategoryDefinition, ordered by name,
     * and builds the map on a cache miss the same way getCategoryMap does.
     */
    public static LinkedHashMap getSubCategoryMap() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("SubCategoryDefinition");

        LinkedHashMap catMap = (LinkedHashMap) CacheManager.getCacheRepository().getFromCache("SUB_CAT_NAMES", tableNames, true);

        if (catMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("SubCategoryDefinition"));

            sql.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));

            sql.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));

            sql.addSortColumn(new SortColumn(Column.getColumn("SubCategoryDefinition", "NAME"), true));

            DataObject dataObject = LookUpUtil.getPersistence().get(sql);

            Iterator iter = dataObject.getRows("SubCategoryDefinition");

            catMap = new LinkedHashMap();

            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                catMap.put(row.get("SUBCATEGORYID"), row.get("NAME"));
            }

            CacheManager.getCacheRepository().addToCache("SUB_CAT_NAMES", catMap, tableNames);

        }

        return catMap;

    }

    /**
     * Same lookup pattern over getItemMap, returning defaultValue for an id that is not in the
     * map.
     */
    public static String getItemName(Integer itemId, String defaultValue) throws Exception {

        LinkedHashMap catMap = getItemMap();

        if (catMap.containsKey(itemId)) {

            return (String) catMap.get(itemId);

        }

        return defaultValue;

    }

    /**
     * Caches ITEMID to NAME under ITEM_NAMES for ItemDefinition, ordered by name, building and
     * storing the map on a cache miss.
     */
    public static LinkedHashMap getItemMap() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("ItemDefinition");

        LinkedHashMap catMap = (LinkedHashMap) CacheManager.getCacheRepository().getFromCache("ITEM_NAMES", tableNames, true);

        if (catMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("ItemDefinition"));

            sql.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));

            sql.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));

            sql.addSortColumn(new SortColumn(Column.getColumn("ItemDefinition", "NAME"), true));

            DataObject dataObject = LookUpUtil.getPersistence().get(sql);

            Iterator iter = dataObject.getRows("ItemDefinition");

            catMap = new LinkedHashMap();

            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                catMap.put(row.get("ITEMID"), row.get("NAME"));
            }

            CacheManager.getCacheRepository().addToCache("ITEM_NAMES", catMap, tableNames);

        }

        return catMap;

    }

    /**
     * Level names are cached inline under LEVEL_NAMES_ALL in a HashMap, so unlike the category,
     * item and mode maps the entries have no defined order; an id missing from the map returns
     * defaultValue.
     */
    public static String getLevelName(Integer levelId, String defaultValue) throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("LevelDefinition");

        HashMap modeMap = (HashMap) CacheManager.getCacheRepository().getFromCache("LEVEL_NAMES_ALL", tableNames, true);

        if (modeMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("LevelDefinition"));

            sql.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELNAME"));

            sql.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELID"));

            DataObject dataObject = LookUpUtil.getPersistence().get(sql);

            Iterator iter = dataObject.getRows("LevelDefinition");

            modeMap = new HashMap();

            while (iter.hasNext()) {

                Row row = (Row) iter.next();

                modeMap.put(row.get("LEVELID"), row.get("LEVELNAME"));

            }

            CacheManager.getCacheRepository().addToCache("LEVEL_NAMES_ALL", modeMap, tableNames);

        }

        if (modeMap.containsKey(levelId)) {

            return (String) modeMap.get(levelId);

        }

        return defaultValue;

    }

    /**
     * Reads the name from the StatusDefinition DataObject that ServiceDeskUtil provides, not from
     * CacheManager. columnName InternalName selects INTERNALNAME and any other value STATUSNAME; a
     * missing table, unknown id or null name returns defaultValue, and a null columnName throws
     * NullPointerException.
     */
    public static String getStatusName(Integer statusId, String defaultValue, String columnName) throws Exception {

        String statusName = null;

        DataObject statusDO = ServiceDeskUtil.getInstance().getStatusDefinitionDO();

        if (statusDO != null && statusDO.containsTable("StatusDefinition")) {

            Criteria statusCrit = new Criteria(Column.getColumn("StatusDefinition", "STATUSID"),
                    statusId, QueryConstants.EQUAL);

            if (columnName.equals("InternalName")) {

                statusName = (String) statusDO.getValue("StatusDefinition", "INTERNALNAME", statusCrit);

            } else {

                statusName = (String) statusDO.getValue("StatusDefinition", "STATUSNAME", statusCrit);

            }

            if (statusName != null) {

                return statusName;

            }

        }

        return defaultValue;

    }

    /**
     * Same inline cache pattern as getLevelName, under PRIORITY_NAMES_ALL for PriorityDefinition,
     * returning defaultValue for an id that is not in the map.
     */
    public static String getPriorityName(Integer priorityId, String defaultValue) throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("PriorityDefinition");

        HashMap priorityMap = (HashMap) CacheManager.getCacheRepository().getFromCache("PRIORITY_NAMES_ALL", tableNames, true);

        if (priorityMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("PriorityDefinition"));

            sql.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYNAME"));

            sql.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYID"));

            DataObject dataObject = LookUpUtil.getPersistence().get(sql);

            Iterator iter = dataObject.getRows("PriorityDefinition");

            priorityMap = new HashMap();

            while (iter.hasNext()) {

                Row row = (Row) iter.next();

                priorityMap.put(row.get("PRIORITYID"), row.get("PRIORITYNAME"));

            }

            CacheManager.getCacheRepository().addToCache("PRIORITY_NAMES_ALL", priorityMap, tableNames);

        }

        if (priorityMap.containsKey(priorityId)) {

            return (String) priorityMap.get(priorityId);

        }

        return defaultValue;

    }

    /**
     * Same lookup pattern over getModeMap, returning defaultValue for an id that is not in the
     * map.
     */
    public static String getModeName(Integer modeId, String defaultValue) throws Exception {

        LinkedHashMap modeMap = getModeMap();

        if (modeMap.containsKey(modeId)) {

            return (String) modeMap.get(modeId);

        }

        return defaultValue;

    }

    /**
     * Caches MODEID to MODENAME under MODE_NAMES_ALL for ModeDefinition, ordered by name, building
     * and storing the map on a cache miss.
     */
    public static LinkedHashMap getModeMap() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("ModeDefinition");

        LinkedHashMap modeMap = (LinkedHashMap) CacheManager.getCacheRepository().getFromCache("MODE_NAMES_ALL", tableNames, true);

        if (modeMap == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("ModeDefinition"));

            sql.addSelectColumn(Column.getColumn("ModeDefinition", "MODENAME"));

            sql.addSelectColumn(Column.getColumn("ModeDefinition", "MODEID"));

            sql.addSortColumn(new SortColumn(Column.getColumn("ModeDefinition", "MODENAME"), true));

            DataObject dataObject = LookUpUtil.getPersistence().get(sql);

            Iterator iter = dataObject.getRows("ModeDefinition");

            modeMap = new LinkedHashMap();

            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                modeMap.put(row.get("MODEID"), row.get("MODENAME"));
            }

            CacheManager.getCacheRepository().addToCache("MODE_NAMES_ALL", modeMap, tableNames);

        }

        return modeMap;

    }

    /**
     * Reports whether a template named templateName already has a Task_Input row: the inner join
     * keeps only Templates rows whose TEMPLATE_ID equals Task_Input.WORKFLOW_TEMPLATE_ID, so a
     * template without task input gives an empty DataObject and false.
     */
    public boolean checkTaskExists(String templateName) throws Exception {
        boolean exists = false;

        SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
        sq.addSelectColumn(Column.getColumn("Templates", "*"));
        sq.addSelectColumn(Column.getColumn("Task_Input", "*"));
        Criteria c = new Criteria(Column.getColumn("Templates", "NAME"), templateName, QueryConstants.EQUAL);
        sq.setCriteria(c);
        String[] column1 = {"TEMPLATE_ID"};
        String[] column2 = {"WORKFLOW_TEMPLATE_ID"};
        Join j1 = new Join("Templates", "Task_Input", column1, column2, Join.INNER_JOIN);
        sq.addJoin(j1);
        DataObject doObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if (!doObject.isEmpty()) {
            // A joined row whose WORKFLOW_TEMPLATE_ID reads as null still counts as no existing
            // task.
            Long wfID = (Long) doObject.getFirstValue("Task_Input", "WORKFLOW_TEMPLATE_ID");
            if (wfID != null) {
                exists = true;
                logger.log(Level.INFO, "----->>>>> Task for {0} exists already ", new Object[]{templateName});
            }
        }
        return exists;

    }

    /**
     * Schedules a workflow through the JNDI-bound WorkEngineService: it builds a DataObject with
     * one Task_Input row, gets the Helpdesk engine and the scheduler from getScheduler(1), and
     * calls scheduleWorkFlow with the schedule and template names and SegmentationParameters owned
     * by the Helpdesk module.
     */
    public void tableEntriesToStartThread(String threadSchedule, String threadTemplate) throws Exception {

        logger.log(Level.INFO, "----->>>>> Going to schedule");
        DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row taskInputRow = new Row("Task_Input");
        spTaskInput.addRow(taskInputRow);
        logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);
        // A failed JNDI lookup throws NamingException out of this method before anything is
        // scheduled.
        InitialContext ic = new InitialContext();
        WorkEngineService weSC = (WorkEngineService) ic.lookup("WorkEngineService");
        WorkEngine we = weSC.getWorkEngine("Helpdesk");
        logger.log(Level.INFO, "----->>>>> Workengine looked up : " + we);
        Scheduler scheduler = we.getScheduler(1);
        SegmentationParameters segParams = new SegmentationParameters();
        segParams.setOwnerModuleName("Helpdesk");
        logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
        // The DataObject returned by scheduleWorkFlow replaces the local input and is used only
        // for the log line below.
        spTaskInput = scheduler.scheduleWorkFlow(threadSchedule, threadTemplate, null, spTaskInput, 2, 500, segParams);
        logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
    }
    
    /**
     * Sets TRANSACTION_TIME on the Scheduled_WorkFlow row of the schedule whose name matches
     * scheduleName and saves it. The name is compared with LIKE, so % or _ in it act as wildcards,
     * and only the one row getRow returns is updated. With the left join, a schedule that has no
     * Scheduled_WorkFlow rows leaves that table out and nothing is written. Errors are logged and
     * not rethrown.
     */
    private void updateScheduleTransactionTime(String scheduleName,Long transactionTime) throws Exception{
      try{ 
      SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Schedule"));   
        Join join = new Join("Schedule", "Scheduled_WorkFlow", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.LEFT_JOIN);
        sql.addJoin(join);
        Criteria docIndexTaskCrit = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.LIKE);
        sql.setCriteria(docIndexTaskCrit);
        DataObject documentObj = DataAccess.get(sql);
       if (!documentObj.isEmpty() && documentObj.containsTable("Scheduled_WorkFlow")) {
            Row scheduleWorkFlowRow = documentObj.getRow("Scheduled_WorkFlow");
            scheduleWorkFlowRow.set("TRANSACTION_TIME",transactionTime);
            documentObj.updateRow(scheduleWorkFlowRow);
            DataAccess.update(documentObj);

        }
      }
      catch(Exception dae){
          logger.log(Level.SEVERE,"Exception while updating tDocumentIndexingTask Transcation time ", dae);
      }
    }        
    /**
     * Ensures the document indexing workflow is scheduled with a TRANSACTION_TIME of 3*60*60 =
     * 10800. If checkTaskExists finds the template's task input, only the time is updated;
     * otherwise the workflow is scheduled first, and its Schedule row and then its
     * Scheduled_WorkFlow row are looked up by name and id to set the same value. Any failure is
     * logged without the exception and not rethrown.
     */
    public void scheduleDocumentIndexingTask() throws Exception{
     try{   
         boolean taskExists = checkTaskExists("DocumentIndexingTaskTemplate");

         if(taskExists == true){
            updateScheduleTransactionTime("DocumentIndexingTaskSchedule",new Long(3*60*60L));
         }
         else if(taskExists == false) {
            this.tableEntriesToStartThread("DocumentIndexingTaskSchedule","DocumentIndexingTaskTemplate");            
            Criteria docIndexTaskCrit = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"),"DocumentIndexingTaskSchedule",QueryConstants.LIKE);            
            DataObject docIndexTaskDobj = DataAccess.get("Schedule",docIndexTaskCrit);             
                // If scheduling produced no Schedule row with that name, nothing is updated and
                // the method returns quietly.
                if(docIndexTaskDobj!=null && !docIndexTaskDobj.isEmpty()){
                     Long schedule_ID = (Long)docIndexTaskDobj.getRow("Schedule").get("SCHEDULE_ID");
                     logger.log(Level.INFO," schedule_ID = " +schedule_ID);
                    if(schedule_ID != null){   
 
                        docIndexTaskCrit = new Criteria(Column.getColumn("Scheduled_WorkFlow", "SCHEDULE_ID"), schedule_ID,QueryConstants.EQUAL);
                        docIndexTaskDobj = DataAccess.get("Scheduled_WorkFlow",docIndexTaskCrit);
                        logger.log(Level.INFO," Scheduled_WorkFlow = " +docIndexTaskDobj);
                        if (!docIndexTaskDobj.isEmpty()) {
                                Row row = docIndexTaskDobj.getRow("Scheduled_WorkFlow");
                                row.set("TRANSACTION_TIME",new Long(3*60*60L));
                                docIndexTaskDobj.updateRow(row);
                                DataAccess.update(docIndexTaskDobj);
                        }       
                    }        
                }
         }
      }  
    catch(Exception dae){
        logger.log(Level.SEVERE,"Exception while trying to schedule task DocumentIndexingTask ");
    }
}
    
    /**
     * Returns a copy of map as a LinkedHashMap ordered by value, ignoring case. Values are sorted
     * with CASE_INSENSITIVE_ORDER and keys in natural order; each sorted value is then paired with
     * the first remaining key whose value is equal ignoring case, and that key is removed so
     * duplicate values go to distinct keys. Example: {3=b, 1=A, 2=a} gives {1=A, 2=a, 3=b}. Values
     * must be non-null Strings and keys mutually comparable, or the casts and sorts throw.
     */
    public HashMap sortByValues(HashMap map) { 
       // Copying first keeps the caller's map intact, since matched keys are removed from the copy
       // as they are used.
       map = new HashMap(map);
       List mapKeys = new ArrayList(map.keySet());
       List mapValues = new ArrayList(map.values());
       Collections.sort(mapValues,String.CASE_INSENSITIVE_ORDER);
       Collections.sort(mapKeys);

       LinkedHashMap someMap = new LinkedHashMap();
       Iterator valueIt = mapValues.iterator();
       while (valueIt.hasNext()) {
           Object val = valueIt.next();
           Iterator keyIt = mapKeys.iterator();

           while (keyIt.hasNext()) {
               Object key = keyIt.next();    
               String value = (String)map.get(key);    
               value=value.toLowerCase();
               String parentVal=val.toString();
               parentVal=parentVal.toLowerCase();
               if (value.equals(parentVal)) {
                   // val is replaced by the value removed from the map, so each key keeps its own
                   // text even when the sorted value it matched differs in case.
                   val = map.remove(key);
                   mapKeys.remove(key);
                   someMap.put(key, val); 
                   break;
               }

           }

       }
       return someMap;
   }
}

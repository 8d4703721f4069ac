/*
 * Reads values out of XML request payloads and builds XML response documents for an API layer, as
 * a singleton reached through getInstance. The parsing methods read the text parameter INPUT_DATA
 * and look only inside the first details element of the parsed text. The render methods build a
 * DOM Document from a DocumentBuilder created once in the constructor and held in the builder
 * field. They pass it to addHeader, which wraps it as operation, then result with status and
 * message, then the data root. appendTable can later graft extra sections into the details element
 * of such a response.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.TreeNode;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIXMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class MSPAPIXMLUtil extends SDPAPIXMLUtil implements MSPAPIFormatUtil {
    
    /**
     * Protected, so callers outside the package and its subclasses reach the class through
     * getInstance; it creates the DocumentBuilder that every render method reuses.
     */
    protected MSPAPIXMLUtil()
    {
        try{
            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            builder =  factory.newDocumentBuilder();
            builder.setEntityResolver(new EntityResolver(){
                @Override
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    try{
                        new File("localhost.dtd").createNewFile();
                        return new InputSource(new FileInputStream("localhost.dtd"));
                    }catch(Exception e){e.printStackTrace();return null;}
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Lazy singleton: synchronized, so two threads making the first call at the same moment cannot
     * each create and store their own instance.
     */
    public static synchronized MSPAPIXMLUtil getInstance()
    {
        if(xmlUtil == null)
        {
            xmlUtil = new MSPAPIXMLUtil();
        }
        return xmlUtil;
    }
    
    /**
     * Reads the accountId element under details. It returns "0" when the payload is empty or
     * "null", when accountId is absent, or when there is no details element.
     */
    @Override
    public String getAccountId(String data) throws Exception
    {
        return getElementValue("accountId", data, false, "0");
    }
    
    /**
     * Same rules as getAccountId but for the siteId element, also defaulting to "0".
     */
    @Override
    public String getSiteId(String data) throws Exception
    {
        return getElementValue("siteId", data, false, "0");
    }
    
    /**
     * The XML payload travels in the INPUT_DATA request parameter; getParameter gives null when it
     * is absent, which getElementValue treats as empty input.
     */
    @Override
    public String getData(HttpServletRequest request)
    {
        return request.getParameter("INPUT_DATA");
    }
    
    /**
     * Optional lookup: returns null when the input is blank or the element is missing.
     */
    @Override
    public String getElementValue(String element, String data) throws Exception
    {
        return getElementValue(element, data, false, null);
    }
    
    /**
     * Checks run in order: blank input, then the details element, then the named element. For
     * input that is null, whitespace-only or the literal "null", it returns defaultValue, or
     * raises the mandatory-element error when isMandatory is set. If no details element exists,
     * defaultValue is returned even when isMandatory is true, because the mandatory check sits
     * only in the inner branch. Malformed XML makes parse throw, and that exception reaches the
     * caller.
     */
    @Override
    public String getElementValue(String element, String data, boolean isMandatory, String defaultValue) throws Exception
    {
        if (data==null || "".equals(data.trim())|| "null".equals(data)) 
        {
             if(!isMandatory)
            {
                return defaultValue;
            }
            else
            {
                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory element '"+element+"' not found");
            }
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Comments in the payload are dropped at parse time, so they never appear as nodes inside
        // the element being read.
        factory.setIgnoringComments(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver(){
            @Override
            public InputSource resolveEntity(String publicId, String systemId){
                try{
                    new File("localhost.dtd").createNewFile();
                    return new InputSource(new FileInputStream("localhost.dtd"));
                }catch(Exception e){e.printStackTrace();return new InputSource(new StringReader(""));}
            }
        });
        Document xmlDoc = builder.parse(new InputSource(new StringReader(data)));
        // getElementsByTagName searches the whole tree in document order, so only the first
        // details element counts, however deep it is nested.
        NodeList nodeList = xmlDoc.getElementsByTagName("details");
        if(nodeList.getLength()>0)
        {
            Element detailsElement = (Element) nodeList.item(0);
            // The search covers all descendants of details, not just its direct children. For
            // example, element "subject" in details, request, subject with text x returns "x".
            NodeList elementList = detailsElement.getElementsByTagName(element);
            if(elementList.getLength() > 0)
            {
                Element requiredElement = (Element) elementList.item(0);
                
                // getTextContent joins the text of every descendant. A element holding child
                // elements therefore yields all their text run together, and an empty element
                // yields "".
                return requiredElement.getTextContent();
            }
            else if(isMandatory)
            {
                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory element '"+element+"' not found");
            }
        }
        return defaultValue;
    }
    
    @Override
    public ArrayList getSubTableArray(String element, String data) throws Exception
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringComments(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver(){
            @Override
            public InputSource resolveEntity(String publicId, String systemId){
                try{
                    new File("localhost.dtd").createNewFile();
                    return new InputSource(new FileInputStream("localhost.dtd"));
                }catch(Exception e){e.printStackTrace();return new InputSource(new StringReader(""));}
            }
        });
        Document xmlDoc = builder.parse(new InputSource(new StringReader(data)));
        NodeList nodeList = xmlDoc.getElementsByTagName("details");
        ArrayList returnValue = new ArrayList();
        if(nodeList.getLength() > 0)
        {
            Element detailsElement = (Element) nodeList.item(0);
            // The plural wrapper, element plus "s", must exist, but the rows themselves are then
            // collected from the whole details subtree.
            NodeList elementList = detailsElement.getElementsByTagName(element+"s");
            if(elementList.getLength() > 0)
            {
                Element subElement = (Element) elementList.item(0);
                NodeList elementRowList = detailsElement.getElementsByTagName(element);
                if(elementRowList.getLength() > 0)
                {
                    Element firstRow = (Element) elementRowList.item(0);
                    NodeList children = firstRow.getChildNodes();
                    List<Element> columnEles = new ArrayList<Element>();
                    // Only element children define columns; whitespace text nodes between tags are
                    // skipped, so indentation in the payload does not create empty columns.
                    for(int ix=0;ix<children.getLength();ix++)
                    {
                        if(children.item(ix).getNodeType() == Node.ELEMENT_NODE)
                        {
                            columnEles.add((Element) children.item(ix));
                        }
                    }
                    String[] subColumnNames = new String[columnEles.size()];
                    String[] firstRowData = new String[columnEles.size()];
                    for(int ix=0;ix<columnEles.size();ix++)
                    {
                        Element column = columnEles.get(ix);
                        subColumnNames[ix] = column.getNodeName();
                        firstRowData[ix] = column.getTextContent();
                    }
                    returnValue.add(subColumnNames);
                    returnValue.add(firstRowData);
                    // Later rows start at index 1 because the first row has already been stored.
                    // Columns that a later row lacks stay null, and columns it has but the first
                    // row lacks are ignored.
                    for(int i = 1;i<elementRowList.getLength();i++)
                    {
                        Element dataRowEle = (Element) elementRowList.item(i);
                        String[] dataRow = new String[subColumnNames.length];
                        for(int j=0;j<subColumnNames.length;j++){
                            // Again a descendant search: the first element with that column name
                            // anywhere inside the row supplies the value.
                            NodeList colList = dataRowEle.getElementsByTagName(subColumnNames[j]);
                            if(colList.getLength() > 0)
                            {
                                Element col = (Element) colList.item(0);
                                dataRow[j] = col.getTextContent();
                            }
                        }
                        returnValue.add(dataRow);
                    }
                }
            }
        }
        return returnValue;
    }
    
    @Override
    public Object renderOutputAsIDName(String operation, Map<Long, String> map, String prefix, String successMessage)
    {
        Document doc = builder.newDocument();
        Element detailsEle = doc.createElement("details");
        doc.appendChild(detailsEle);
        Element dataRoot = convertToElements(map, prefix).getDocumentElement();
        // Nodes from another Document cannot be appended directly, so the data root is deep-copied
        // into this document with importNode.
        detailsEle.appendChild(doc.importNode(dataRoot, true));
        return addHeader(doc, "Success", successMessage, operation);
    }

    @Override
    public Object renderOutputAsIDName(String operation, AccountBasedMap map, String prefix, String successMessage)
    {
        try
        {
            Document doc = builder.newDocument();
            Element detailsEle = doc.createElement("details");
            doc.appendChild(detailsEle);
            // -1 is the starting value, so the first entry always opens an account element and
            // sets parentEle before entries are appended to it.
            long prevRowAccountId = -1;
            Element parentEle = null;
            for(int i = 0; i < map.size(); i++)
            {
                AccountBasedMap.AccountBasedEntity entity = map.get(i);
                long accountId = entity.getAccountId();

                if(prevRowAccountId != accountId)
                {
                    // new account created
                    Element accountEle = doc.createElement("account");
                    detailsEle.appendChild(accountEle);

                    Element accountIdEle = doc.createElement("accountid");
                    accountEle.appendChild(accountIdEle);
                    accountIdEle.setTextContent(String.valueOf(accountId));

                    Element accountNameEle = doc.createElement("accountname");
                    accountEle.appendChild(accountNameEle);
                    accountNameEle.setTextContent(AccountUtil.getInstance().getAccountName(accountId));

                    parentEle = doc.createElement(prefix + "s");
                    accountEle.appendChild(parentEle);

                    prevRowAccountId = accountId;
                }

                Element entityEle = doc.createElement(prefix);
                parentEle.appendChild(entityEle);

                Element idEle = doc.createElement(prefix + "id");
                entityEle.appendChild(idEle);
                idEle.setTextContent(String.valueOf(entity.getItemId()));

                Element nameEle = doc.createElement(prefix + "name");
                entityEle.appendChild(nameEle);
                nameEle.setTextContent(String.valueOf(entity.getItemName()));
            }
            return addHeader(doc, "Success", successMessage, operation);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Envelope shared by all render methods: operation with a name attribute, then result with
     * status and message. The data document's root is then deep-copied in after result. With a
     * null dataDoc only the result part is produced, which is how failures are reported.
     */
    private Document addHeader(Document dataDoc, String resultStatus, String message, String operation)
    {
        Document returnDoc = builder.newDocument();
        Element operationEle = returnDoc.createElement("operation");
        operationEle.setAttribute("name", operation);
        returnDoc.appendChild(operationEle);
        Element resultEle = returnDoc.createElement("result");
        operationEle.appendChild(resultEle);
        Element statusEle = returnDoc.createElement("status");
        statusEle.setTextContent(resultStatus);
        resultEle.appendChild(statusEle);
        Element messageEle = returnDoc.createElement("message");
        messageEle.setTextContent(message);
        resultEle.appendChild(messageEle);
        if(dataDoc != null)
        {
            Element dataRoot = dataDoc.getDocumentElement();
            operationEle.appendChild(returnDoc.importNode(dataRoot, true));
        }
        return returnDoc;
    }
    
    /**
     * Map keys and values are written through String.valueOf, so a null value appears as the text
     * "null".
     */
    private Document convertToElements(Map<Long, String> data, String parent)
    {
        Document doc = builder.newDocument();
        Element root = doc.createElement(parent+"s");
        doc.appendChild(root);
        Iterator i = data.keySet().iterator();
        while(i.hasNext())
        {
            Element child = doc.createElement(parent);
            root.appendChild(child);
            Object key = i.next();
            Object value = data.get(key);
            Element idElement = doc.createElement("id");
            idElement.setTextContent(String.valueOf(key));
            child.appendChild(idElement);
            Element nameElement = doc.createElement("name");
            nameElement.setTextContent(String.valueOf(value));
            child.appendChild(nameElement);
        }
        return doc;
    }
    
    @Override
    public Object renderTable(String[] columns, ArrayList data, String module, String operation)
    {
        MSPAPIFormatUtil.DataType[] dataType = new MSPAPIFormatUtil.DataType[columns.length];
        for(int i=0;i<dataType.length;i++)
        {
            dataType[i] = MSPAPIFormatUtil.DataType.text;
        }
        return renderTable(columns, dataType, data, module, operation);
    }
    
    @Override
    public Object renderTable(String[] columns, MSPAPIFormatUtil.DataType[] dataType, ArrayList data, String module, String operation)
    {
        Document doc = builder.newDocument();
        Element detailsEle = doc.createElement("details");
        doc.appendChild(detailsEle);

        // Spaces are not allowed in XML element names, so "Service Request" becomes
        // Service_Request elements inside Service_Requests; createElement would otherwise throw.
        module = module.replaceAll(" ", "_");
        Element modulesEle = doc.createElement(module+"s");
        detailsEle.appendChild(modulesEle);

        for(int i = 0; i < data.size(); i++)
        {
            Element moduleEle = doc.createElement(module);
            modulesEle.appendChild(moduleEle);
            String[] row = (String[]) data.get(i);
            for(int j = 0; j < columns.length; j++)
            {
                String cellValue = row[j];
                Element columnEle = doc.createElement(columns[j]);
                moduleEle.appendChild(columnEle);
                switch(dataType[j])
                {
                    // Array cells hold several values joined by "##------##". Each part goes into
                    // a child element named after the column minus its last character, so column
                    // "technicians" with "A##------##B" gives technicians, technician A,
                    // technician B.
                    case array:
                        String[] arrayData = cellValue.split("##------##");
                        for(int aIx=0;aIx<arrayData.length;aIx++)
                        {
                            Element subColumnEle = doc.createElement(columns[j].substring(0, columns[j].length()-1));
                            columnEle.appendChild(subColumnEle);
                            subColumnEle.setTextContent(arrayData[aIx]);
                        }
                        break;
                    default:
                        columnEle.setTextContent(cellValue);
                        break;
                }
            }
        }
        return addHeader(doc, "Success", module+"s listed successfully", operation);
    }
    
    private Document renderTableDetails(String[] columns, MSPAPIFormatUtil.DataType[] dataType, ArrayList data, String parentElement)
    {
        Document doc = builder.newDocument();
        Element parentEle = doc.createElement(parentElement);
        doc.appendChild(parentEle);
        for(int i = 0; i < data.size(); i++)
        {
            Element subParentEle = doc.createElement(parentElement.substring(0, parentElement.length()-1));
            parentEle.appendChild(subParentEle);
            String[] row = (String[]) data.get(i);
            for(int j = 0; j < columns.length; j++)
            {
                Object cellValue = row[j];
                switch(dataType[j])
                {
                    case array:
                        String[] arrayData = ((String) cellValue).split("##------##");
                        Element columnsEle = doc.createElement(columns[j]+"s");
                        subParentEle.appendChild(columnsEle);

                        for(int k=0;k<arrayData.length;k++)
                        {
                            Element columnEle = doc.createElement(columns[j]);
                            columnsEle.appendChild(columnEle);
                            columnEle.setTextContent(arrayData[k]);
                        }
                        break;
                    default:
                        Element columnEle = doc.createElement(columns[j]);
                        subParentEle.appendChild(columnEle);
                        // String.valueOf turns a null cell into the text "null" here.
                        columnEle.setTextContent(String.valueOf(cellValue));
                }
            }
        }
        return doc;
    }
    
    @Override
    public Object appendTable(Object existingObj, String[] columns, ArrayList data, String parentElement)
    {
        MSPAPIFormatUtil.DataType[] dataType = new MSPAPIFormatUtil.DataType[columns.length];
        for(int i=0;i<dataType.length;i++)
        {
            dataType[i] = MSPAPIFormatUtil.DataType.text;
        }
        return appendTable(existingObj, columns, dataType, data, parentElement);
    }
    
    @Override
    public Object appendTable(Object existingObj, String[] columns, MSPAPIFormatUtil.DataType[] dataType, ArrayList data, String parentElement)
    {
        Document child = renderTableDetails(columns, dataType, data, parentElement);
        return appendTable(existingObj, child, parentElement);
    }

    @Override
    public Object appendTable(Object originalObj, Object newObj, String subObjName)
    {
        Document originalXML = (Document) originalObj;
        NodeList detailsList = originalXML.getElementsByTagName("details");
        if(detailsList.getLength()>0)
        {
            Node detailsNode = detailsList.item(0);
            Document newDoc = (Document) newObj;
            Element newRoot = newDoc.getDocumentElement();
            detailsNode.appendChild(originalXML.importNode(newRoot, true));
        }
        return originalXML;
    }

    @Override
    public Object renderDataObjectDetails(String module, DataObject moduleData, String tableName, String operation)
    {
        try
        {
            Iterator moduleRows = moduleData.getRows(tableName);
            ArrayList columns = new ArrayList();
            if(moduleRows.hasNext())
            {
                Row moduleRow = (Row) moduleRows.next();
                List strColumns = moduleRow.getColumns();
                for(int i=0;i<strColumns.size();i++)
                {
                    Column column = Column.getColumn(tableName, (String) strColumns.get(i));
                    columns.add(column);
                }
            }
            return renderDataObjectAsList(module, moduleData, tableName, columns, operation);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    @Override
    public Object renderDataObjectAsList(String module, DataObject moduleData, String tableName, List columns, String operation)
    {
        try
        {
            Document doc = builder.newDocument();
            Element detailsEle = doc.createElement("details");
            doc.appendChild(detailsEle);

            Element modulesEle = doc.createElement(module+"s");
            detailsEle.appendChild(modulesEle);

            Iterator moduleRows = moduleData.getRows(tableName);
            while(moduleRows.hasNext())
            {
                Row moduleRow = (Row) moduleRows.next();
                Element moduleEle = doc.createElement(module);
                modulesEle.appendChild(moduleEle);
                for(int i = 0; i < columns.size(); i++)
                {
                    Column column = (Column) columns.get(i);
                    if(column.getTableAlias().equals(tableName))
                    {
                        Element columnEle = doc.createElement(column.getColumnAlias().toLowerCase());
                        moduleEle.appendChild(columnEle);
                        columnEle.setTextContent(String.valueOf(moduleRow.get(column.getColumnName())));
                    }
                }
            }
            return addHeader(doc, "Success", module+"s listed successfully", operation);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Each element must be an Object array: group id as a String at 0, group name at 1, then
     * technicianid, name, email, dept and costperhour at 2 to 6. Consecutive rows with the same
     * group id share one group element, so the rows should be sorted by group. The operation name
     * is always "GET".
     */
    @Override
    public Object renderGroupTechs(ArrayList groupTechnicians)
    {
        String[] techColumns = {"technicianid", "name", "email", "dept", "costperhour"};
        Document doc = builder.newDocument();
        Element detailsEle = doc.createElement("details");
        doc.appendChild(detailsEle);

        String groupId = null;
        String oldGroupId = null;
        Element groupEle = null;
        Element techniciansEle = null;
        for(int i = 0; i < groupTechnicians.size(); i++)
        {
            Object[] row = (Object[]) groupTechnicians.get(i);
            groupId = (String) row[0];
            // oldGroupId starts null and groupId is compared with equals, so the first row always
            // opens a group; a null group id in row 0 would throw here.
            if(!groupId.equals(oldGroupId))
            {
                groupEle = doc.createElement("group");
                detailsEle.appendChild(groupEle);

                Element groupIdEle = doc.createElement("groupid");
                groupEle.appendChild(groupIdEle);
                groupIdEle.setTextContent(groupId);

                Element groupNameEle = doc.createElement("groupname");
                groupEle.appendChild(groupNameEle);
                groupNameEle.setTextContent(String.valueOf(row[1]));

                techniciansEle = doc.createElement("technicians");
                groupEle.appendChild(techniciansEle);

                oldGroupId = groupId;
            }

            Element technicianEle = doc.createElement("technician");
            techniciansEle.appendChild(technicianEle);
            
            for(int j = 0; j < techColumns.length; j++)
            {
                Element techColumnEle = doc.createElement(techColumns[j]);
                technicianEle.appendChild(techColumnEle);
                techColumnEle.setTextContent(String.valueOf(row[j+2]));
            }
        }
        return addHeader(doc, "Success", "Group technicians listed successfully", "GET");
    }
    
    @Override
    public Object renderRequestHistory(DataObject dataObject, Locale locale)
    {
        try
        {
            Document doc = builder.newDocument();
            Element detailsEle = doc.createElement("details");
            doc.appendChild(detailsEle);

            if(!dataObject.isEmpty() && dataObject.containsTable("WorkOrderHistory"))
            {
                Iterator historyIter = dataObject.getRows("WorkOrderHistory");
                
                Row historyRow = null;
                Row historyDiffRow = null;
                while(historyIter.hasNext())
                {
                    historyRow = (Row) historyIter.next();
                    Element historyEle = doc.createElement("history");
                    detailsEle.appendChild(historyEle);

                    Element timeEle = doc.createElement("time");
                    historyEle.appendChild(timeEle);
                    timeEle.setTextContent(String.valueOf((Long) historyRow.get("OPERATIONTIME")));

                    Element descEle = doc.createElement("description");
                    historyEle.appendChild(descEle);
                    descEle.setTextContent((String) historyRow.get("DESCRIPTION"));

                    String operation = (String) historyRow.get("OPERATION");
                    Element operationEle = doc.createElement("operation");
                    historyEle.appendChild(operationEle);
                    operationEle.setTextContent(operation);

                    Row userRow = dataObject.getRow("AaaUser", historyRow);
                    Element ownerEle = doc.createElement("owner");
                    historyEle.appendChild(ownerEle);
                    ownerEle.setTextContent((String) userRow.get("FIRST_NAME"));

                    Element displayEle = doc.createElement("displayvalue");
                    historyEle.appendChild(displayEle);
                    displayEle.setTextContent(MSPAPIRequestUtil.getHistoryDisplayValue(operation, locale));

                    Element fieldsEle = doc.createElement("fields");
                    historyEle.appendChild(fieldsEle);
                    
                    Iterator historyDiffIter = dataObject.getRows("WorkOrderHistoryDiff", historyRow);
                    while(historyDiffIter.hasNext())
                    {
                        historyDiffRow = (Row) historyDiffIter.next();
                        String columnName = (String) historyDiffRow.get("COLUMNNAME");
                        // Column names are resolved before the display name and values are looked
                        // up, so the field is labelled with the resolved name.
                        columnName = MSPAPIRequestUtil.getInstance().resolveIfUDFColumn(columnName);
                        
                        Element fieldEle = doc.createElement("field");
                        fieldsEle.appendChild(fieldEle);
                        
                        Element fieldNameEle = doc.createElement("fieldname");
                        fieldEle.appendChild(fieldNameEle);
                        fieldNameEle.setTextContent(columnName);

                        Element displayNameEle = doc.createElement("displayname");
                        fieldEle.appendChild(displayNameEle);
                        displayNameEle.setTextContent(MSPAPIRequestUtil.getInstance().getHistoryDisplayValue(columnName, locale));

                        if(columnName.equals("NOTE"))
                        {
                            operation = "NOTE_"+operation;
                        }
                        
                        Element oldValueEle = doc.createElement("oldvalue");
                        fieldEle.appendChild(oldValueEle);
                        // getHistoryDiffColumnValue returns a pair in which index 1 is the display
                        // text written here; the previous value only uses that text.
                        oldValueEle.setTextContent(MSPAPIRequestUtil.getInstance().getHistoryDiffColumnValue(columnName, (String) historyDiffRow.get("PREV_VALUE"), locale)[1]);

                        // For the current value both parts are used: index 1 is the value text and
                        // index 0 is written as the datatype.
                        String[] newValue = MSPAPIRequestUtil.getInstance().getHistoryDiffColumnValue(columnName, (String) historyDiffRow.get("CURRENT_VALUE"), locale);
                        
                        Element valueEle = doc.createElement("value");
                        fieldEle.appendChild(valueEle);
                        valueEle.setTextContent(newValue[1]);

                        Element datatypeEle = doc.createElement("datatype");
                        fieldEle.appendChild(datatypeEle);
                        datatypeEle.setTextContent(newValue[0]);
                    }
                }
            }
            return addHeader(doc, "Success", "Request history displayed successfully", "GET");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    
    @Override
    public Object renderConversations(ArrayList data, String operationName)
    {
        String[] columns = {"time", "id", "title", "from", "type", "subtype", "toaddress", "ccaddress"};
        String[] attachColumns = {"attachmentid", "filename", "size", "sizeunits"};
        try
        {
            Document doc = builder.newDocument();
            Element detailsEle = doc.createElement("details");
            doc.appendChild(detailsEle);

            Element conversationsEle = doc.createElement("conversations");
            detailsEle.appendChild(conversationsEle);

            for(int i = 0; i < data.size(); i+=2)
            {
                Element conversationEle = doc.createElement("conversation");
                conversationsEle.appendChild(conversationEle);
                String[] row = (String[]) data.get(i);
                for(int j = 0; j < columns.length; j++)
                {
                    Object cellValue = row[j];
                    Element columnEle = doc.createElement(columns[j]);
                    conversationEle.appendChild(columnEle);
                    // Conversation fields pass through String.valueOf, so null shows as "null".
                    // Attachment fields are set directly.
                    columnEle.setTextContent(String.valueOf(cellValue));
                }

                Element attachmentsEle = doc.createElement("attachments");
                conversationEle.appendChild(attachmentsEle);

                ArrayList attachmentData = (ArrayList) data.get(i+1);

                for(int aI = 0; aI < attachmentData.size(); aI++)
                {
                    Element attachmentEle = doc.createElement("attachment");
                    attachmentsEle.appendChild(attachmentEle);
                    String[] attachRow = (String[]) attachmentData.get(aI);
                    for(int jI=0;jI<attachColumns.length;jI++)
                    {
                        Element attachColumnEle = doc.createElement(attachColumns[jI]);
                        attachmentEle.appendChild(attachColumnEle);
                        attachColumnEle.setTextContent(attachRow[jI]);
                    }
                }
            }
            return addHeader(doc, "Success", "Conversations listed successfully", operationName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    @Override
    public Properties getElementAsProperties(Object inputData, String element) throws Exception
    {
        return super.getElementAsProperties(MSPAPIUtil.getInstance().getXMLDoc((String)inputData), element);
    }
    
    @Override
    public Object renderSuccessMessage(List data, String module,String message, String operation) throws Exception
    {
        return "";
    }
    
    @Override
    public Object renderSuccessMessageIntegration(HashMap data, String module,String message, String operation)
    {
        return "";
    }
    
    @Override
    public Object renderSuccessMessage(HashMap data, String module,String message, String operation)
    {
        String[] dataS = new String[data.size()];
        String[] columnNames = new String[data.size()];
        int i = 0;
        try
        {
            Iterator it = data.keySet().iterator();
            while(it.hasNext())
            {
                String hashMapKey = (String) it.next();
                String hashMapValue = (String) data.get(hashMapKey);
                columnNames[i] = hashMapKey;
                if(hashMapValue == null)
                {
                    hashMapValue = "";
                }
                dataS[i] = hashMapValue;
                i++;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            dataS = new String[0];
            columnNames = new String[0];
        }
        
        return renderSuccessMessage(dataS, columnNames, module, message, operation);
    }
    
    @Override
    public Object renderSuccessMessage(String[] data, String[] columnNames, String module,String message, String operation)
    {
        try
        {
            Document doc = builder.newDocument();
            Element detailsEle = doc.createElement("details");
            doc.appendChild(detailsEle);
            
            for(int i = 0; i < data.length; i++)
            {
                Element columnEle = doc.createElement(columnNames[i]);
                detailsEle.appendChild(columnEle);
                columnEle.setTextContent(data[i]);
            }
            return addHeader(doc, "Success", message, operation);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    @Override
    public Object renderFailureMessage(String message, String operation)
    {
        return addHeader(null, "Failed", message, operation);
    }
    
    @Override
    public Object renderMap(Map map, String message, String parentElement, String operation)
    {
        try
        {
            Document doc = builder.newDocument();
            Element parentEle = doc.createElement(parentElement);
            doc.appendChild(parentEle);
            Set<Map.Entry> entrySet = map.entrySet();
            for(Iterator<Map.Entry> i = entrySet.iterator();i.hasNext();)
            {
                Map.Entry entry = i.next();
                String key = ((String)entry.getKey()).toLowerCase();
                Object value = entry.getValue();
                if(value == null)
                {
                    value = "";
                }
                Element keyEle = doc.createElement(key);
                parentEle.appendChild(keyEle);
                keyEle.setTextContent(String.valueOf(value));
            }
            return addHeader(doc, "Success", message, operation);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public Object renderTree(TreeNode root, String[] levelLabels, String message, String operation)
    {
        Document doc = builder.newDocument();
        Element detailsEle = doc.createElement("details");
        doc.appendChild(detailsEle);
        Element dataRoot = renderTree(root, 0, levelLabels, message, operation).getDocumentElement();
        importChildren(doc, detailsEle, dataRoot);
        return addHeader(doc, "Success", message, operation);
    }

    /**
     * Each child is deep-copied with importNode because source belongs to another Document.
     * Copying leaves source untouched, so its live NodeList keeps its length while the loop runs.
     */
    private void importChildren(Document doc, Element target, Element source)
    {
        NodeList sourceChildren = source.getChildNodes();
        for(int i = 0; i < sourceChildren.getLength(); i++)
        {
            target.appendChild(doc.importNode(sourceChildren.item(i), true));
        }
    }

    /**
     * A root node carries no data: its children are labelled levelLabels[level+1]. A non-root node
     * writes each entry of its Map value as an element, then wraps each child in
     * levelLabels[level+1]. Because level is always incremented before it is read, levelLabels[0]
     * is never used, and the array needs one label per tree depth. For example, labels {unused,
     * region, site} put region elements under details, each holding its data and its site
     * elements.
     */
    private Document renderTree(TreeNode node, int level, String[] levelLabels, String message, String operation)
    {
        Document doc = builder.newDocument();
        Element rootEle = doc.createElement("tree");
        doc.appendChild(rootEle);
        if (node.isRoot())
        {
            level++;
            ArrayList<TreeNode> children = node.getChildren();
            for(int i = 0; i < children.size(); i++)
            {
                Element levelEle = doc.createElement(levelLabels[level]);
                rootEle.appendChild(levelEle);
                Element subTreeEle = renderTree(children.get(i), level, levelLabels, message, operation).getDocumentElement();
                importChildren(doc, levelEle, subTreeEle);
            }
            return doc;
        }
        // The node value of a non-root node must be a Map with String keys. Null values become
        // empty text, and key order follows the map.
        Map nodeData = (Map) node.getNodeValue();
        Set<Map.Entry> entrySet = nodeData.entrySet();
        for(Iterator<Map.Entry> i = entrySet.iterator();i.hasNext();)
        {
            Map.Entry entry = i.next();
            Object value = entry.getValue();
            if(value == null)
            {
                value = "";
            }
            Element keyEle = doc.createElement((String)entry.getKey());
            rootEle.appendChild(keyEle);
            keyEle.setTextContent(String.valueOf(value));
        }
        if(!node.isLeaf())
        {
            level++;
            ArrayList<TreeNode> children = node.getChildren();
            for(int i = 0; i < children.size(); i++)
            {
                Element levelEle = doc.createElement(levelLabels[level]);
                rootEle.appendChild(levelEle);
                Element subTreeEle = renderTree(children.get(i), level, levelLabels, message, operation).getDocumentElement();
                importChildren(doc, levelEle, subTreeEle);
            }
        }
        return doc;
    }
    
    @Override
    public Object renderHashMap(HashMap data, String message, String parentElement, String operation)
    {
        try
        {
            Document doc = builder.newDocument();
            Element parentEle = doc.createElement(parentElement);
            doc.appendChild(parentEle);
            String hashMapKey = "";
            Iterator it = data.keySet().iterator();
            while(it.hasNext())
            {
                hashMapKey = (String) it.next();
                HashMap eachColumnMap = (HashMap) data.get(hashMapKey);
                String colKey = "";
                String colValue = "";
                Iterator it2 = eachColumnMap.keySet().iterator();
                while(it2.hasNext())
                {
                    colKey = (String) it2.next();
                    colValue = eachColumnMap.get(colKey).toString();
                    Element childEle = doc.createElement(colKey);
                    childEle.appendChild(doc.createTextNode(colValue));
                    parentEle.appendChild(childEle);
                }
            }
            return addHeader(doc, "Success", message, operation);
        }
        catch(Exception ex){ex.printStackTrace();}
        return null;
    }
    
    @Override
    public ArrayList[] getAdditionalCostForUpdate(String data) throws Exception
    {
        return null;
    }

    /**
     * Shared builder, created in the constructor, from which every render method creates its new
     * Documents.
     */
    private DocumentBuilder builder = null;
    /**
     * Holds the single instance handed out by getInstance.
     */
    private static MSPAPIXMLUtil xmlUtil = null;
    private static Logger logger = Logger.getLogger(MSPAPIXMLUtil.class.getName());
}

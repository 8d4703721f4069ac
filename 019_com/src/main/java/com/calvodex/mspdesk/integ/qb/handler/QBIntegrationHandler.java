/*
 * Provides the base for QuickBooks module sync handlers, which subclasses complete with
 * module-specific queries, QBXML requests and response parsing. The request and response entry
 * points switch on the module state (INIT, READ or UPDATE) and call the matching subclass hook.
 * reconcile walks two key-ordered, paged queries (SDP/MSP data and QB data) in merge fashion,
 * sorts each key into an overlap, only-SDP or only-QB case, and passes it to that case's CRUD
 * processor; the processors' counts then go to module history. Shared helpers build and read QBXML
 * DOM documents. QBUpdateCount counts the pending QB add, update and delete rows in a table.
 */
package com.calvodex.mspdesk.integ.qb.handler;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.CRUDProcessor;
import com.calvodex.mspdesk.integ.qb.handler.reconciler.QBTransferTypeReconciler;
import com.calvodex.mspdesk.integ.qb.util.QBConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBHistoryUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;

import java.io.StringWriter;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 *
 * The abstract class for all modules to implement.
 * 
 */
public abstract class QBIntegrationHandler {

    /**
     * Used only by process, which logs each record failure here with its stack trace.
     */
    private static Logger logger = Logger.getLogger(QBIntegrationHandler.class.getName());

    /**
     * Builds the request QBXML for the current state of the module.
     */
    public final String getRequestXML(ModuleStateData stateData) throws Exception {
        // Any state other than INIT, READ or UPDATE yields null, so callers must treat null as
        // having no request to send.
        switch (stateData.getState()) {
            case INIT:
                return getInitReqQBXML(stateData);

            case READ:
                return getReadReqQBXML(stateData);

            case UPDATE:
                return getUpdateReqQBXML(stateData);

            default:
                return null;
        }
    }

    public abstract boolean initModuleInteg(ModuleStateData stateData) throws Exception;

    protected abstract String getInitReqQBXML(ModuleStateData stateData) throws Exception;

    protected abstract String getReadReqQBXML(ModuleStateData stateData) throws Exception;

    protected abstract String getUpdateReqQBXML(ModuleStateData stateData) throws Exception;

    /**
     * Returns whatever int the subclass hook gives for the current state, or -1 for any state
     * without a response handler.
     */
    public final int setResponseXML(ModuleStateData stateData, Document doc) throws Exception {
        switch (stateData.getState()) {
            case INIT:
                return setInitResQBXML(stateData, doc);

            case READ:
                return setReadResQBXML(stateData, doc);

            case UPDATE:
                return setUpdateResQBXML(stateData, doc);

            default:
                return -1;
        }
    }

    protected abstract int setInitResQBXML(ModuleStateData stateData, Document doc) throws Exception;

    protected abstract int setReadResQBXML(ModuleStateData stateData, Document doc) throws Exception;

    protected abstract int setUpdateResQBXML(ModuleStateData stateData, Document doc) throws Exception;

    /**
     * updateHistory uses this module to file the reconcile counts under the right module.
     */
    protected abstract QBModuleConfigUtil.QBModule getModule();

    //------------------------------------------Reconciliation Operation---------------------------------------------       
    /**
     * Reconcilation operation. - There are few subclasses of reconcilation that handle different aspect of data.
     * 
     * @throws Exception
     */
    protected void reconcile(Column sdpKeyColumn, Column qbKeyColumn) throws Exception {
        // Merge-joins SDP and QB rows by key, so both queries must return rows ordered by key in a
        // way that matches case-insensitive comparison; otherwise keys present on both sides can
        // be reported as only-SDP and only-QB.
        IntegLogger.log( IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "Reconcile data start");
        SelectQuery sdpQuery = getSDPMSPReconcileDataQuery();
        SelectQuery qbQuery = getQBReconcileDataQuery();
        int sdpPage = 1;
        int qbPage = 1;
        boolean hasMoreSDPData = true, hasMoreQBData = true;
        DataObject sdpDO = null, qbDO = null;
        Iterator sdpIter = null, qbIter = null;
        DataObject sdpKeyDO = null;
        Row sdpKeyRow = null, qbKeyRow = null;
        String sdpKey = null, qbKey = null;
        // The reconciler's three processors keep their success and failure counts for the whole
        // run, and those counts drive both the SDP paging offset and the final history update.
        QBTransferTypeReconciler reconciler = getReconciler(getReconcileIntegType());
        CRUDProcessor processor = null;

        //get only one page of records from sdp yet to be reconciled
        Range range = new Range(((sdpPage - 1) * getReconcilePageSize() + 1), getReconcilePageSize());
        // For page 1 with a page size of 50, the range starts at row 1 and covers 50 rows.
        sdpQuery.setRange(range);
        sdpDO = DataAccessUtil.getInstance().get(sdpQuery);
        // A missing table means the SDP query found nothing, so the SDP side starts out exhausted
        // with no current record.
        if (sdpDO.containsTable(sdpKeyColumn.getTableAlias())) {
            sdpIter = sdpDO.getRows(sdpKeyColumn.getTableAlias());
            hasMoreSDPData = sdpIter.hasNext();
            sdpKeyRow = (Row) sdpIter.next();
            sdpKey = String.valueOf(sdpKeyRow.get(sdpKeyColumn.getColumnAlias()));
            // Takes a DataObject holding just the rows linked to the current key row, so each
            // processor sees one SDP record and its related data.
            sdpKeyDO = sdpDO.getDataObject(sdpDO.getTableNames(), sdpKeyRow);
        } else {
            hasMoreSDPData = false;
            sdpKeyDO = null;
        }    
        //get only one page of records from qb yet to be reconciled
        range = new Range(1, getReconcilePageSize());
        // The QB side always reads from row 1, so moving forward through QB data depends on
        // processed rows no longer matching the QB query.
        qbQuery.setRange(range);
        qbDO = DataAccessUtil.getInstance().get(qbQuery);
        if (qbDO.containsTable(qbKeyColumn.getTableAlias())) {
            qbIter = qbDO.getRows(qbKeyColumn.getTableAlias());
            hasMoreQBData = qbIter.hasNext();
            qbKeyRow = (Row) qbIter.next();
            // The QB side keeps the whole page DataObject plus the current row; processors receive
            // both rather than a per-row sub-object.
            qbKey = String.valueOf(qbKeyRow.get(qbKeyColumn.getColumnAlias()));
        } else {
            hasMoreQBData = false;
            qbKeyRow = null;
        }

        String key = null;

        // First, run a loop inside both the sdp and quickbooks data. Compare each key in both the iterators and choose the smaller key to be used. If both are equal, it is an overlap case.
        while (hasMoreSDPData && hasMoreQBData) {
            // Comparison ignores case, so keys "abc" and "ABC" count as the same record and go to
            // the overlap processor.
            int compareValue = sdpKey.compareToIgnoreCase(qbKey);
            // Example: SDP keys A, C and QB keys B, C give A<B (only SDP, SDP advances), then C>B
            // (only QB, QB advances), then C=C (overlap, both advance).
            if (compareValue == 0) {
                //Overlap case
                key = sdpKey;
                processor = reconciler.getOverlapProcessor();
                process(processor, key, sdpKeyDO, qbDO, qbKeyRow);
                IntegLogger.log( IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "****Overlap Case*****");

                // In an overlap both sides are consumed, so both iterators move forward; sdpKeyDO
                // and qbKeyRow are cleared when a side runs out.
                hasMoreSDPData = sdpIter.hasNext();
                hasMoreQBData = qbIter.hasNext();

                // Retrieving next data in case if it has any
                if (hasMoreSDPData) {
                    sdpKeyRow = (Row) sdpIter.next();
                    sdpKey = String.valueOf(sdpKeyRow.get(sdpKeyColumn.getColumnAlias()));
                    sdpKeyDO = sdpDO.getDataObject(sdpDO.getTableNames(), sdpKeyRow);
                } else {
                    sdpKeyDO = null;
                }
                if (hasMoreQBData) {
                    qbKeyRow = (Row) qbIter.next();
                    qbKey = String.valueOf(qbKeyRow.get(qbKeyColumn.getColumnAlias()));
                } else {
                    qbKeyRow = null;
                }
            } else if (compareValue < 0) {
                IntegLogger.log( IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "****Only SDP Case*****");
                key = sdpKey;
                processor = reconciler.getOnlySDPProcessor();
                process(processor, key, sdpKeyDO, qbDO, qbKeyRow);
                hasMoreSDPData = sdpIter.hasNext();
                if (hasMoreSDPData) {
                    sdpKeyRow = (Row) sdpIter.next();
                    sdpKey = String.valueOf(sdpKeyRow.get(sdpKeyColumn.getColumnAlias()));
                    sdpKeyDO = sdpDO.getDataObject(sdpDO.getTableNames(), sdpKeyRow);
                } else {
                    sdpKeyDO = null;
                }
            } else if (compareValue > 0) {
                IntegLogger.log( IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "****Only QB Case*****");
                key = qbKey;
                processor = reconciler.getOnlyQBProcessor();
                process(processor, key, sdpKeyDO, qbDO, qbKeyRow);
                hasMoreQBData = qbIter.hasNext();
                if (hasMoreQBData) {
                    qbKeyRow = (Row) qbIter.next();
                    qbKey = String.valueOf(qbKeyRow.get(qbKeyColumn.getColumnAlias()));
                } else {
                    qbKeyRow = null;
                }
            }

            // Records are fetched one page at a time. When the SDP page is exhausted, the next page is fetched, offset by the records added to SDP from QB so far, since those change the data count in SDP between the calls.
            if (!hasMoreSDPData) {
                processor = reconciler.getOnlyQBProcessor();
                sdpPage++;
                // With page size 50, sdpPage now 2 and 3 successful only-QB records so far, the
                // next range starts at 50 + 1 + 3 = 54.
                range = new Range(((sdpPage - 1) * getReconcilePageSize() + 1 + processor.getSuccessCount()), getReconcilePageSize());
                sdpQuery.setRange(range);
                sdpDO = DataAccessUtil.getInstance().get(sdpQuery);
                if (sdpDO.containsTable(sdpKeyColumn.getTableAlias())) {
                    sdpIter = sdpDO.getRows(sdpKeyColumn.getTableAlias());
                    hasMoreSDPData = sdpIter.hasNext();
                    if (hasMoreSDPData) {
                        sdpKeyRow = (Row) sdpIter.next();
                        sdpKey = String.valueOf(sdpKeyRow.get(sdpKeyColumn.getColumnAlias()));
                        sdpKeyDO = sdpDO.getDataObject(sdpDO.getTableNames(), sdpKeyRow);
                    } else {
                        hasMoreSDPData = false;
                    }
                } else {
                    hasMoreSDPData = false;
                }
            }
            // A fresh QB page is read from row 1 again, because rows handled in the previous page
            // are expected to have dropped out of the QB result.
            if (!hasMoreQBData) {

                qbPage++;
                range = new Range(1, getReconcilePageSize());
                qbQuery.setRange(range);
                qbDO = DataAccessUtil.getInstance().get(qbQuery);
                if (qbDO.containsTable(qbKeyColumn.getTableAlias())) {
                    qbIter = qbDO.getRows(qbKeyColumn.getTableAlias());
                    hasMoreQBData = qbIter.hasNext();
                    if (hasMoreQBData) {
                        qbKeyRow = (Row) qbIter.next();
                        qbKey = String.valueOf(qbKeyRow.get(qbKeyColumn.getColumnAlias()));
                    } else {
                        hasMoreQBData = false;
                    }

                } else {
                    hasMoreQBData = false;
                }

            }
        }
        // Once the QB data is exhausted, each remaining SDP record is handled as only-SDP with no
        // QB data, and SDP paging continues with the same offset rule as above.
        while (hasMoreSDPData) {
            processor = reconciler.getOnlySDPProcessor();
            // Passes null for the QB DataObject and row, so only-SDP processors must not depend on
            // them here.
            process(processor, sdpKey, sdpKeyDO, null, null);
            hasMoreSDPData = sdpIter.hasNext();
            if (hasMoreSDPData) {
                sdpKeyRow = (Row) sdpIter.next();
                sdpKey = String.valueOf(sdpKeyRow.get(sdpKeyColumn.getColumnAlias()));
                sdpKeyDO = sdpDO.getDataObject(sdpDO.getTableNames(), sdpKeyRow);
            } else {
                processor = reconciler.getOnlyQBProcessor();
                sdpPage++;
                range = new Range(((sdpPage - 1) * getReconcilePageSize() + 1 + processor.getSuccessCount()), getReconcilePageSize());
                sdpQuery.setRange(range);
                sdpDO = DataAccessUtil.getInstance().get(sdpQuery);
                if (sdpDO.containsTable(sdpKeyColumn.getTableAlias())) {
                    sdpIter = sdpDO.getRows(sdpKeyColumn.getTableAlias());
                    hasMoreSDPData = sdpIter.hasNext();
                    if (hasMoreSDPData) {
                        sdpKeyRow = (Row) sdpIter.next();
                        sdpKey = String.valueOf(sdpKeyRow.get(sdpKeyColumn.getColumnAlias()));
                        sdpKeyDO = sdpDO.getDataObject(sdpDO.getTableNames(), sdpKeyRow);
                    } else {
                        hasMoreSDPData = false;
                    }
                } else {
                    hasMoreSDPData = false;
                }
            }

        }

        // Once the SDP data is exhausted, each remaining QB record goes to the only-QB processor
        // with a null SDP DataObject.
        while (hasMoreQBData) {
            processor = reconciler.getOnlyQBProcessor();
            process(processor, qbKey, null, qbDO, qbKeyRow);
            hasMoreQBData = qbIter.hasNext();
            if (hasMoreQBData) {
                qbKeyRow = (Row) qbIter.next();
                qbKey = String.valueOf(qbKeyRow.get(qbKeyColumn.getColumnAlias()));
            } else {
                qbPage++;
                range = new Range(1, getReconcilePageSize());
                qbQuery.setRange(range);
                qbDO = DataAccessUtil.getInstance().get(qbQuery);
                if (qbDO.containsTable(qbKeyColumn.getTableAlias())) {
                    qbIter = qbDO.getRows(qbKeyColumn.getTableAlias());
                    hasMoreQBData = qbIter.hasNext();
                    // Logs whether the refetched QB page held any rows, which shows when this tail
                    // loop is about to end.
                    IntegLogger.log( IntegrationUtil.IntegrationSoftware.QuickBooks, 1, "only has more :" + hasMoreQBData);
                    if (hasMoreQBData) {
                        qbKeyRow = (Row) qbIter.next();
                        qbKey = String.valueOf(qbKeyRow.get(qbKeyColumn.getColumnAlias()));
                    } else {
                        hasMoreQBData = false;
                    }
                } else {
                    hasMoreQBData = false;
                }
            }

        }
        // History is written once per processor after every page has been processed, so the counts
        // cover the whole reconcile run.
        this.updateHistory(reconciler.getOnlyQBProcessor());
        this.updateHistory(reconciler.getOnlySDPProcessor());
        this.updateHistory(reconciler.getOverlapProcessor());
    }

    private void updateHistory(CRUDProcessor processor) {
        // Only processors whose operation writes to SDP/MSP (add, update or delete) are recorded;
        // a null operation or a QB-side operation is skipped.
        CRUDProcessor.CRUDOperation operation = processor.getOperation();
        if (operation != null) {
            if (operation == CRUDProcessor.CRUDOperation.SDPMSPADD || operation == CRUDProcessor.CRUDOperation.SDPMSPUPDATE || operation == CRUDProcessor.CRUDOperation.SDPMSPDELETE) {
                QBHistoryUtil.updateModuleCount(this.getModule(), processor.getOperation().toString(), processor.getSuccessCount(), processor.getFailedCount());
            }
        }
    }

    /**
     * Catching every exception here keeps one failing record from stopping the reconcile; the
     * success count goes up only when the processor returns normally, and the failure count
     * otherwise.
     */
    private void process(CRUDProcessor processor, String key, DataObject sdpKeyDO, DataObject qbKeyDO, Row qbKeyRow) {
        try {
            processor.process(key, sdpKeyDO, qbKeyDO, qbKeyRow);
            processor.incrementSuccessCount();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            IntegLogger.log( IntegrationUtil.IntegrationSoftware.QuickBooks, 1, e);
            processor.incrementFailureCount();
        }
    }
    // Page size for the Reconcilation operation.

    protected abstract int getReconcilePageSize();

    //Get the Reconciler (which holds a CRUD processor for each case) for the integration type.
    protected abstract QBTransferTypeReconciler getReconciler(QBConfigUtil.IntegType integType);

    // To check if the filter for SDP to QB data fetch is set.
    protected abstract boolean isReconcileFilterSet() throws Exception;

    // In case the filter is set, the filter criteria method should be overriden to return a criteria object which is used in the reconcile operation.
    protected abstract Criteria getReconcileFilterCriteria() throws Exception;

    // The integration type used to pick the reconciler.
    protected abstract QBConfigUtil.IntegType getReconcileIntegType() throws Exception;

    // The sdp and qb query which needs to be updated with the filter criteria in case any.
    protected abstract SelectQuery getSDPMSPReconcileDataQuery();

    /**
     * Must order rows by the same key as the SDP query; each call to reconcile gets its range set
     * on the returned query.
     */
    protected abstract SelectQuery getQBReconcileDataQuery();
    //---------------------------------------------------------------------------------------------------------------------

    public abstract boolean isSyncableNow(long currentTime);

    //----------------------------------Common methods for all the integ classes--------------------------------------------------
    protected final Document createBarebonesQBXML() throws Exception {
        // Builds an empty document carrying only the qbxml processing instruction;
        // getRequestElement then supplies the root.
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document doc = docBuilder.newDocument();

        // appending the qbxml instruction tag
        doc.insertBefore(doc.createProcessingInstruction("qbxml", "version=\"7.0\""), doc.getDocumentElement());

        return doc;
    }

    /**
     * Adds the QBXML root, so it can be called only once per document, since a DOM Document allows
     * a single root element; call it after createBarebonesQBXML so the processing instruction
     * comes first.
     */
    protected final Element getRequestElement(Document doc) {
        Element root = doc.createElement("QBXML");
        doc.appendChild(root);
        Element requestElement = doc.createElement("QBXMLMsgsRq");
        // continueOnError tells QuickBooks to keep processing the remaining requests in the
        // message set when one of them fails.
        requestElement.setAttribute("onError", "continueOnError");
        root.appendChild(requestElement);

        return requestElement;
    }

    protected final Element createChildNode(Document doc, Element parent, String nodeName) {
        // Gives an element with no text content.
        return createChildNode(doc, parent, nodeName, null);
    }

    protected final Element createChildNode(Document doc, Element parent, String nodeName, String content) {
        Element element = doc.createElement(nodeName);
        // Null content leaves the element empty; an empty string also results in an element with
        // no text.
        if (content != null) {
            element.setTextContent(content);
        }
        parent.appendChild(element);
        return element;
    }

    protected final String getNodeValue(Element rootNode, String childNodeName) {
        String returnValue;
        try {
            // getElementsByTagName searches all descendants, so this returns the first matching
            // element at any depth; when none exists item(0) is null and the NullPointerException
            // gives "".
            returnValue = rootNode.getElementsByTagName(childNodeName).item(0).getTextContent();
        } catch (NullPointerException npe) {
            returnValue = "";
        }
        return returnValue;
    }

    protected final String formatQBDateTime(Long timestamp, String formattedOffset) {
        // Formats in the JVM's default time zone, and a null timestamp throws on unboxing.
        SimpleDateFormat qbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = qbDateFormat.format(new Date(timestamp));
        date = date.replace(" ", "T");
        // The offset is appended verbatim, so with "+05:30" the result has the form
        // yyyy-MM-ddTHH:mm:ss+05:30; its format is up to the caller.
        date += formattedOffset;
        return date;
    }

    protected final String formatQBDate(Long timestamp) {
        SimpleDateFormat qbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Gives only the date part, yyyy-MM-dd, in the JVM's default time zone.
        return qbDateFormat.format(new Date(timestamp));
    }

    protected final String convertDocToString(Document doc) throws Exception {
        TransformerFactory factory = TransformerFactory.newInstance();
        // An identity transformer serializes the whole document, processing instruction included,
        // into the string.
        Transformer transformer = factory.newTransformer();
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        String returnValue = writer.getBuffer().toString();

        return returnValue;
    }

    /**
     * Writes one <enclosingRoot>Rq element per data row, each holding an <enclosingRoot> element
     * whose children follow childElements in order, and returns the number of rows written (0 when
     * the table is absent).
     */
    protected final int createXMLScrap(Document doc, Element parent, String enclosingRoot, DataObject dataDO, Table dataTable, ArrayList<String> childElements) throws Exception {
        Element parentRq;
        Element parentRow;
        Element addressNode;
        int rowCount = 0;

        if (dataDO.containsTable(dataTable.getTableAlias())) {
            Iterator dataIter = dataDO.getRows(dataTable.getTableAlias());
            Row dataRow = null;

            while (dataIter.hasNext()) {
                dataRow = (Row) dataIter.next();
                parentRq = createChildNode(doc, parent, enclosingRoot + "Rq");
                parentRow = createChildNode(doc, parentRq, enclosingRoot);
                addressNode = null;

                for (String element : childElements) {
                    // A name such as "BillAddress_City" becomes <BillAddress><City>; the value is
                    // still read from the row by the full name, and any parts after the second
                    // underscore are ignored.
                    if (element.contains("_")) {
                        String[] parentChild = element.split("_");
                        // Consecutive names with the same prefix share one parent node, but a
                        // different prefix in between starts a new one, so the element order must
                        // keep prefixes together.
                        if (addressNode == null || !addressNode.getNodeName().equals(parentChild[0])) {
                            addressNode = createChildNode(doc, parentRow, parentChild[0]);
                        }
                        // String.valueOf turns a null column value into the text "null".
                        createChildNode(doc, addressNode, parentChild[1], String.valueOf(dataRow.get(element)));
                    } else {
                        createChildNode(doc, parentRow, element, String.valueOf(dataRow.get(element)));
                    }
                }

                // Subclass fields go after all data children, so they always end each request
                // element.
                appendReturnableFields(doc, parentRq);

                rowCount++;
            }
        }

        return rowCount;
    }

    /**
     * Returns the element names for a module and operation in the configured order; rows whose
     * order is 0 are left out.
     */
    protected ArrayList<String> getXMLChildElements(QBModuleConfigUtil.QBModule module, CRUDProcessor.CRUDOperation operation) throws Exception {
        ArrayList<String> returnValue = new ArrayList<String>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("QBXMLElementOrder"));
        query.addSelectColumn(Column.getColumn("QBXMLElementOrder", "*"));

        Column requiredColumn = null;

        switch (operation) {
            case QBADD:
                requiredColumn = Column.getColumn("QBXMLElementOrder", "ADDORDER");
                break;

            case QBUPDATE:
                requiredColumn = Column.getColumn("QBXMLElementOrder", "UPDATEORDER");
                break;

            // Delete uses the same ADDORDER column as add.
            case QBDELETE:
                requiredColumn = Column.getColumn("QBXMLElementOrder", "ADDORDER");
                break;

            default:
        }

        query.addSortColumn(new SortColumn(requiredColumn, true));
        // The module's sync id ties the element-order rows to this module.
        Long moduleId = IntegrationUtil.getInstance().getModuleDetails(IntegrationUtil.IntegrationSoftware.QuickBooks, module.toString()).getModuleSyncId();
        Criteria criteria = new Criteria(Column.getColumn("QBXMLElementOrder", "MODULEID"), moduleId, QueryConstants.EQUAL);
        // Only element names that are columns of the QBCustomerData table are kept, whatever
        // module is passed.
        criteria = criteria.and(new Criteria(Column.getColumn("QBXMLElementOrder", "ELEMENT"), QBModuleConfigUtil.getInstance().getTableColumns(Table.getTable("QBCustomerData"), false).toArray(), QueryConstants.IN));
        criteria = criteria.and(new Criteria(requiredColumn, 0, QueryConstants.NOT_EQUAL));
        query.setCriteria(criteria);

        // Rows come back sorted ascending by the chosen order column, and that order is kept in
        // the returned list.
        DataObject xmlElementsDO = DataAccessUtil.getInstance().get(query);
        if (xmlElementsDO.containsTable("QBXMLElementOrder")) {
            Iterator xmlElementsIter = xmlElementsDO.getRows("QBXMLElementOrder");
            Row xmlElementRow = null;

            while (xmlElementsIter.hasNext()) {
                xmlElementRow = (Row) xmlElementsIter.next();
                returnValue.add((String) xmlElementRow.get("ELEMENT"));
            }
        }

        return returnValue;
    }

    protected abstract void appendReturnableFields(Document doc, Element parent) throws Exception;

    public abstract void destroyInstance();

    protected QBUpdateCount getQBUpdateCount(Table dataTable, Column pkColumn, Column groupColumn) throws Exception {

        // The counts are queried in the constructor, so every call runs a new database query.
        return new QBUpdateCount(dataTable, pkColumn, groupColumn);
    }

    protected void truncateTable(Table table) throws Exception {
        // A null criteria deletes every row of the table.
        DataAccess.delete(table.getTableName(), (Criteria) null);
    }

    /**
     * Holds per-operation row counts, read once in the constructor, for deciding whether to send
     * QB updates and which one to send next.
     */
    public class QBUpdateCount {

        private int addCount;
        private int updateCount;
        private int deleteCount;

        public QBUpdateCount(Table dataTable, Column pkColumn, Column groupColumn) throws Exception {
            SelectQuery query = new SelectQueryImpl(dataTable);
            // count() produces the counting column, and the alias "COUNT" is what the loop below
            // reads back.
            pkColumn = pkColumn.count();
            pkColumn.setColumnAlias("COUNT");
            query.addSelectColumn(pkColumn);
            query.addSelectColumn(groupColumn);

            ArrayList<Column> groupColumns = new ArrayList<Column>();
            groupColumns.add(groupColumn);
            query.setGroupByClause(new GroupByClause(groupColumns));
            // Rows marked FAILURE are left out, so failed records do not keep an update pending.
            query.setCriteria(new Criteria(groupColumn, "FAILURE", QueryConstants.NOT_EQUAL));

            // The connection is closed in the finally block even if the query or reading fails.
            Connection dbConnection = RelationalAPI.getInstance().getConnection();
            DataSet dataSet = null;

            try {
                dataSet = RelationalAPI.getInstance().executeQuery(query, dbConnection);
                while (dataSet.next()) {
                    int count = (Integer) dataSet.getValue("COUNT");
                    // The group value is read by the group column's name and compared with the
                    // operation names; any other value is ignored, and counts with no matching
                    // group stay 0.
                    String columnName = (String) dataSet.getValue(groupColumn.getColumnName());
                    if (CRUDProcessor.CRUDOperation.QBADD.toString().equals(columnName)) {
                        addCount = count;
                    } else if (CRUDProcessor.CRUDOperation.QBUPDATE.toString().equals(columnName)) {
                        updateCount = count;
                    } else if (CRUDProcessor.CRUDOperation.QBDELETE.toString().equals(columnName)) {
                        deleteCount = count;
                    }
                }
            } finally {
                if (dataSet != null) {
                    dataSet.close();
                }
                dbConnection.close();
            }
        }

        public int getAddCount() {
            return addCount;
        }

        public int getUpdateCount() {
            return updateCount;
        }

        public int getDeleteCount() {
            return deleteCount;
        }

        /**
         * True when at least one add, update or delete is pending.
         */
        public boolean isUpdateRequired() {
            return addCount > 0 || updateCount > 0 || deleteCount > 0;
        }

        /**
         * Adds take priority, then updates, then deletes; counts 0, 3, 2 give QBUPDATE, and all
         * zeros give null.
         */
        public CRUDProcessor.CRUDOperation getNextOperation() {
            if (addCount > 0) {
                return CRUDProcessor.CRUDOperation.QBADD;
            } else if (updateCount > 0) {
                return CRUDProcessor.CRUDOperation.QBUPDATE;
            } else if (deleteCount > 0) {
                return CRUDProcessor.CRUDOperation.QBDELETE;
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            // Lists the three counts on separate lines, which is useful when logging what is
            // pending.
            StringBuilder returnString = new StringBuilder("Add Count: " + addCount);
            returnString.append("\nUpdate Count: " + updateCount);
            returnString.append("\nDelete Count: " + deleteCount);

            return returnString.toString();
        }
    }
}

/*
 * Imports inventory results that arrive as XML files in the scannedxmls folder under the server
 * root, oldest first. Each file not already prefixed "Failed_" is parsed, given site details under
 * an MSP license, and passed to node discovery. A processed file is then deleted. A file whose
 * handling throws gets a FAILED audit for its workstation and is renamed with the "Failed_"
 * prefix, which later runs skip. The run is registered as a running scan at start and removed at
 * the end, and any current transaction is suspended around the file loop. After at least one new
 * file, the task waits for other XML child threads, then starts the compliance schedule.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScannedXMLDataTask implements Task {

    private Logger logger = Logger.getLogger(ScannedXMLDataTask.class.getName());
    private static Integer syncInt = new Integer(0);

    @Override
    public void executeTask(TaskContext context) {
        try {
            // Registers this run as a running scan under "ScannedXML", removed in the final block;
            // a failure to register is only logged.
            CommonAssetUtil.getInstance().addRunningScanDetail("ScannedXML", new Date().toLocaleString());
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception during AddingScanDetail In Scanned XML", e);
        }

        logger.log(Level.INFO, "***===========START PROCESSING  SCANNED XML DATA ==============***");

        Transaction txn1 = null;
        try {
            // A failure to suspend is only printed, and the task goes on with txn1 left null.
            txn1 = DataAccess.getTransactionManager().suspend();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        logger.log(Level.INFO, "Executing Scanned XML Data in thread : {0}", Thread.currentThread().getName());

        logger.log(Level.INFO, "===========START PROCESSING  SCANNED XML DATA ==============");
        File file = new File(SDDataManager.getInstance().getRootDir() + File.separator + "scannedxmls");
        // Creating the folder when absent lets a first run find an empty listing rather than a
        // missing directory.
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                // Matches ".xml" anywhere in the lower-cased name, so both "a.XML" and "a.xml.bak"
                // are accepted.
                if (file.getName().toLowerCase().indexOf(".xml") >= 0) {
                    return true;
                }
                return false;
            }
        };

        File[] xmls = file.listFiles(fileFilter);
        boolean checkScanXML = false;
        if (xmls != null) {
            // process the oldest files first
            Arrays.sort(xmls,
                    new Comparator() {
                // Ascending by last-modified time: a file modified at 1000 ms sorts before one
                // modified at 2000 ms, and equal times compare as 0.
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            int count = xmls.length;
            boolean isdelete = true;

            System.out.println("Total No Of Scanned XML(s) = " + count);
            int i = 1;
            for (File scannedXml : xmls) {
                FileInputStream xmlData = null;
                FileInputStream xmlData1 = null;
                String xmlFile = null;
                // Set only by the outer catch; in the finally block it chooses between renaming
                // the file to Failed_ and deleting it.
                Boolean isRenameXML = false;
                try {
                    xmlFile = scannedXml.getName();
                    System.out.println("Loading xml " + (i++) + " of " + count);
                    // Files that already carry the Failed_ prefix are skipped entirely and are
                    // neither deleted nor renamed again.
                    if (xmlFile.indexOf("Failed_") == -1) {
                        // Records that at least one new file was taken up, which later triggers
                        // the compliance schedule.
                        checkScanXML = true;
                        System.out.println("XML Name = " + xmlFile);
                        xmlData = new FileInputStream(scannedXml);
                        Document doc = null;
                        String scanType = "Script scan";
                        // A name containing "__agent__" marks a boot-time scan; every other file
                        // is recorded as a script scan.
                        if (xmlFile.indexOf("__agent__") != -1) {
                            scanType = "Scan at boot";
                        }
                        try {
                            doc = XMLUtil.getInstance().parseAndCreateDocument(xmlData, true);
                        } catch (Exception e1) {
                            logger.log(Level.INFO, "Exception while parsing xml file " + e1.toString());
                            // Fallback for a parse failure: the file is read again, line by line,
                            // into one string with the line breaks dropped, for a repair attempt.
                            xmlData1 = new FileInputStream(scannedXml);
                            StringBuffer xmlcontent = new StringBuffer();
                            String data = null;
                            BufferedReader br = null;
                            try {
                                br = new BufferedReader(new InputStreamReader(xmlData1));
                                while ((data = br.readLine()) != null) {
                                    xmlcontent.append(data);
                                }
                            } catch (Exception e2) {
                                logger.log(Level.INFO, "Exception while reading data from the file " + xmlFile + " : " + e2.toString());
                                throw e2;
                            } finally {
                                br.close();
                            }
                            // retry once when only the closing '>' of the root element is missing
                            if (xmlcontent != null && xmlcontent.indexOf("</DocRoot>") == -1 && xmlcontent.indexOf("</DocRoot") != -1) {
                                logger.log(Level.INFO, "Parsexml after appending the char '>'");
                                xmlcontent.append(">");
                                doc = XMLUtil.getInstance().parseAndCreateDocument(new ByteArrayInputStream(xmlcontent.toString().getBytes()), true);
                            } else {
                                throw e1;
                            }
                        }

                        if (doc != null) {
                            String siteId = null;
                            // A site is needed only under an MSP license; it comes from an
                            // Account_Info element or, failing that, from the file name.
                            if (ServiceDeskUtil.getInstance().isMSPLicense()) {
                                NodeList accountInfo = doc.getElementsByTagName("Account_Info");
                                if (accountInfo.getLength() != 0) {
                                    Node accountNode = accountInfo.item(0);
                                    NamedNodeMap map = accountNode.getAttributes();
                                    // AccountName and SiteName are both read as attributes of the
                                    // first Account_Info element.
                                    String account = map.getNamedItem("AccountName").getNodeValue();
                                    String site = map.getNamedItem("SiteName").getNodeValue();
                                    Long siteIdL = MSPFactory.getAccountUtil().getSiteId(account, site);
                                    logger.log(Level.INFO, "Account Name" + account + "::siteName" + site);
                                    String accountId = MSPFactory.getAccountUtil().getMSPAccountId(account) + "";
                                    // The map, carrying the account id, becomes this thread's
                                    // MSPThreadLocal value, so the discovery call later on this
                                    // thread sees it.
                                    HashMap hmap = new HashMap();
                                    hmap.put("1", accountId);
                                    hmap.put("10", "DUMMY");
                                    hmap.put("11", true);
                                    hmap.put("13", new ArrayList());
                                    hmap.put("14", true);
                                    MSPThreadLocal.set(hmap);
                                    // Account_Info is taken out of the document once read, so
                                    // discovery receives the document without it.
                                    doc.getDocumentElement().removeChild(accountNode);
                                    // A null lookup result leaves siteId null, which lets the
                                    // file-name fallback below run.
                                    siteId = siteIdL != null ? siteIdL.toString() : siteId;
                                }
                                if (siteId == null && xmlFile.indexOf("SITE") != -1) {
                                    try {
                                        // Takes the text between "SITE" and the first "."; for
                                        // example, "host_SITE42.xml" gives "42". If "." comes
                                        // before "SITE", substring throws and siteId stays null.
                                        siteId = xmlFile.substring(xmlFile.indexOf("SITE") + 4, xmlFile.indexOf("."));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // A siteId equal to the text "null" is treated like a missing one.
                                if (siteId != null && !siteId.equals("null")) {
                                    // The site reaches discovery as a Site element with a SiteId
                                    // attribute, appended to the root element.
                                    Element site = doc.createElement("Site");
                                    site.setAttribute("SiteId", siteId);
                                    doc.getDocumentElement().appendChild(site);
                                }
                            }
                            // Discovery stores the inventory; any exception it throws reaches the
                            // outer catch and marks the file as failed.
                            XMLUtil.getInstance().discoverNode(doc, scanType);
                        }
                        doc = null;
                        System.out.println(scannedXml.getName() + " updated successfully!!!");
                    }

                } catch (Exception e) {
                    // Any failure while loading, parsing or discovering marks the file for
                    // renaming and writes a FAILED audit for its workstation.
                    isRenameXML = true;
                    updateScanFails(scannedXml, e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Each stream is closed in its own try, so one failing close does not stop the
                    // other close or the rename and delete step.
                    if (xmlData != null) {
                        try {
                            xmlData.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (xmlData1 != null) {
                        try {
                            xmlData1.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        // A processed file is deleted. A failed file is renamed to
                        // "Failed_<name>" and is not deleted.
                        if (isRenameXML && scannedXml != null && xmlFile.indexOf("Failed_") == -1) {
                            File failedXml = new File(SDDataManager.getInstance().getRootDir() + File.separator + "scannedxmls" + File.separator + "Failed_" + xmlFile);
                            scannedXml.renameTo(failedXml);
                        }
                        if (!isRenameXML && xmlFile.indexOf("Failed_") == -1) {
                            scannedXml.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            // The transaction suspended at the start is resumed once, after every file has been
            // handled.
            DataAccess.getTransactionManager().resume(txn1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (checkScanXML) {
                    int retryCount = 0;
                    // Polls every 3 seconds while another XML child thread runs and gives up after
                    // 200 polls, which is about 600 seconds.
                    while (CommonAssetUtil.getInstance().isOtherChildThreadRunning("XML")) {
                        Thread.sleep(3000);
                        logger.log(Level.INFO, "Scanned XML task is waiting for other child threads to complete.");
                        retryCount = retryCount + 1;
                        if (retryCount == 200) {
                            break;
                        }
                    }
                    logger.log(Level.INFO, "In Scanned XML Thread Completed");
                    CommonAssetUtil.getInstance().removeRunningScanDetail("ScannedXML");
                    // Compliance runs only after a run that took up at least one new file;
                    // otherwise the running-scan entry is just removed.
                    CommonAssetUtil.getInstance().executeComplianceSchedule("ScannedXML");
                } else {
                    CommonAssetUtil.getInstance().removeRunningScanDetail("ScannedXML");
                }
            } catch (Exception e) {
                logger.log(Level.INFO, "Exception during removeScanDetail In Scanned XML", e);
            }
        }

        logger.log(Level.INFO, "=================ALL SCANNED XML DATA PROCESSED=============");
    }

    @Override
    public void stopTask() {
    }

    /**
     * Finds the workstation a failed file belongs to from the file name, records a FAILED audit
     * with the parsing error code, then points LastAuditInfo at that audit. A name that splits on
     * "#__#" into exactly three parts is read as workstation name, service tag and MAC list; any
     * other name goes to the lookup as a whole. Errors are printed and swallowed, so the caller's
     * rename still happens.
     */
    private void updateScanFails(File xmlFile, String errorMessage) {
        try {
            String fileName = xmlFile.getName();
            String[] params = fileName.split("#__#");
            if (params != null) {
                Long wsId = null;
                if (params.length == 3) {
                    String macs = params[2];
                    if (macs.toLowerCase().lastIndexOf(".xml") != -1) {
                        macs = macs.substring(0, macs.toLowerCase().lastIndexOf(".xml"));
                    }
                    // MACs are joined by "###" and use "__" for ":";
                    // "pc1#__#TAG9#__#00__1A###00__1B.xml" gives name pc1, tag TAG9 and first MAC
                    // "00:1A", the only MAC used for the lookup.
                    String[] tmp = macs.split("###");
                    int i = 0;
                    for (String mac : tmp) {
                        tmp[i] = tmp[i].replaceAll("__", ":");
                        i++;
                    }

                    HashMap map = new LinkedHashMap();
                    map.put("SERVICETAG", params[1]);
                    map.put("WSNAME", params[0]);
                    map.put("MACADDRESS", tmp[0]);
                    wsId = AssetUtil.getInstance().getWorkstationIdToUpdate(map);
                } else {
                    // For any other name, the text before the first ".xml", matched in any case,
                    // is passed to the lookup.
                    wsId = AssetUtil.getInstance().getWorkstationId(fileName.substring(0, fileName.toLowerCase().indexOf(".xml")));
                }

                logger.log(Level.INFO, "WorkstationId to update the error :" + wsId);
                if (wsId != null) {
                    DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
                    Row audit = new Row("AuditHistory");
                    audit.set("WORKSTATIONID", wsId);
                    audit.set("AUDITTIME", System.currentTimeMillis());
                    audit.set("AUDITSTATUS", "FAILED");
                    // The comment starts with "/" and params[0], which is the whole file name when
                    // the name did not split.
                    audit.set("COMMENTS", "/" + params[0] + " : [XML Parser error] : " + errorMessage);
                    dObject.addRow(audit);
                    Row auditFail = new Row("AuditFailureInfo");
                    // The failure row takes the audit row's AUDITID before anything is stored, and
                    // both rows are added together in the single add call below.
                    auditFail.set("AUDITID", audit.get("AUDITID"));
                    auditFail.set("ERRORCODE", ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_PARSING_SCANNED_XML"));
                    dObject.addRow(auditFail);
                    dObject = DataAccessUtil.getInstance().add(dObject);
                    // The id of the stored audit is read back from the object that the add
                    // returned.
                    Long auditId = (Long) dObject.getFirstRow("AuditHistory").get("AUDITID");
                    dObject = DataAccessUtil.getInstance().get("LastAuditInfo", new Criteria(Column.getColumn("LastAuditInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
                    // An existing LastAuditInfo row for the workstation is repointed to this
                    // audit; otherwise a new row is added.
                    if (dObject.containsTable("LastAuditInfo")) {
                        Row row = dObject.getFirstRow("LastAuditInfo");
                        row.set("LAST_AUDITID", auditId);
                        dObject.updateRow(row);
                        DataAccessUtil.getInstance().update(dObject);
                    } else {
                        Row row = new Row("LastAuditInfo");
                        row.set("WORKSTATIONID", wsId);
                        row.set("LAST_AUDITID", auditId);
                        dObject.addRow(row);
                        DataAccessUtil.getInstance().add(dObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

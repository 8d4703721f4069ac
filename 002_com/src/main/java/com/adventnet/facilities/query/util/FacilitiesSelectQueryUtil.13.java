package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil {

    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

    /**
     * Adds a lease document row to SpaceLeaseAttachments and returns its ID.
     */
    public Long updateLeaseDocument(String fileName, String sizeInBytes, String module, Long bId,
            HttpServletRequest request, String title, String uId) throws Exception {
        try {
            DataObject docDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            String attachments = fileName;
            String attSize = sizeInBytes;
            String userID = null;
            boolean moved = false;
            String moduleName = "Building";
            String attachPath = null;
            // With no file name, no attachment is stored and ATTACHMENTPATH stays null.
            if (attachments != null && !attachments.equals("")) {
                attachPath = addLeaseAttachments(attachments, attSize, moved, "Space", moduleName, request);
                // Drops the first five characters of the path returned by addLeaseAttachments
                // before it is stored.
                attachPath = attachPath.substring(5);
            }
            Row buildingDocRow = new Row("SpaceLeaseAttachments");
            buildingDocRow.set("ATTID", bId);
            buildingDocRow.set("ATTACHMENTNAME", attachments);
            buildingDocRow.set("ATTACHMENTPATH", attachPath);
            buildingDocRow.set("ATTACHMENTSIZE", attSize);
            // A null title is stored as "-".
            if (title != null) {
                buildingDocRow.set("TITLE", title);
            } else {
                buildingDocRow.set("TITLE", "-");
            }
            buildingDocRow.set("UPDATEDDATE", new Long(System.currentTimeMillis()));
            // uId must be numeric. Otherwise the parse fails and, like any other failure here, the
            // method returns null.
            buildingDocRow.set("UPDATEDBY", new Long(uId));
            docDO.addRow(buildingDocRow);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(docDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

            if (!docDO.containsTable("SpaceLeaseAttachments")) {
                return null;
            }
            // The ID is read from the first SpaceLeaseAttachments row of docDO after the commit.
            // null is returned when that table or row is absent.
            Iterator domains = docDO.getRows("SpaceLeaseAttachments");
            if (!domains.hasNext()) {
                return null;
            }
            Row row = (Row) domains.next();
            Long attId = (Long) row.get("ID");
            return attId;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String moveCADImageAttachments(Vector vec, String module, String category, String modName, Long buildingID) {
        logger.log(Level.FINE, "moveCADImageAttachments:::::::::::::::::;::::::");
        boolean attachmentsMoved = false;
        String ImgPath = null;
        // The source path is always built with user directory 3, whatever user uploaded the file.
        int userID = 3;
        try {
            /*
             * Move the Attachment file from the Location specified by the
             * attachmentName to the desired location
             */
            String zipHome = System.getProperty("jboss.home.dir") + File.separator + "autocad" + File.separator + "Attachments" + File.separator
                    + category + File.separator + buildingID + File.separator + modName;
            logger.log(Level.FINE, "zipHome::::::::::::{0}", zipHome);
            File attachRoot = new File(System.getProperty("jboss.home.dir") + File.separator + "autocad" + File.separator + "Attachments");
            if (!isWithin(attachRoot, new File(zipHome))) {
                logger.log(Level.SEVERE, " Attachment location is outside the attachments directory.");
                return ImgPath;
            }
            File uploadRoot = new File(System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments");
            for (int i = 0; i < vec.size(); i++) {
                String fileName = (String) vec.get(i);
                String currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments" + File.separator
                        + module + File.separator + userID + File.separator + fileName;
                String appHome = System.getProperty("jboss.home.dir") + File.separator + "imageAttachments" + File.separator + category + File.separator + modName;
                // Both the source under the upload root and the target under zipHome must resolve
                // inside their roots. A file name that fails either check is skipped and the rest
                // are still processed.
                if (!isWithin(uploadRoot, new File(currentDir))
                        || !isWithin(new File(zipHome), new File(zipHome + File.separator + fileName))) {
                    logger.log(Level.SEVERE, " Attachment file name is outside the attachments directory: {0}", fileName);
                    continue;
                }
                File f1 = new File(zipHome);
                f1.mkdirs();
                File f2 = new File(currentDir);
                // The rename result is only logged, and unZip is called for the file whether or
                // not the move succeeded.
                attachmentsMoved = f2.renameTo(new File(zipHome + File.separator + fileName));
                logger.log(Level.FINE, " Attachment file moved:::::::::{0} ", attachmentsMoved);
                logger.log(Level.FINE, "fileName:::::::::::::::::;::::::{0}", fileName);
                // Only the path from the last file in the vector is returned. It stays null when
                // the vector is empty or every name was skipped.
                ImgPath = unZip(zipHome, appHome, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }
        return ImgPath;
    }

    private static boolean isWithin(File base, File target) throws IOException {
        // The separator is appended so that a sibling such as "AttachmentsX" does not pass as
        // inside "Attachments". A target equal to the base itself returns false.
        return target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
    }

    /**
     * This method used to extract the From Zip File.
     *
     * @param fromZipDir
     * @param toLocation
     * @param fileName
     */
    public String unZip(String fromZipDir, String toLocation, String fileName) {

        String ImgPath = null;
        try {
            int BUFFER = 2048;
            BufferedOutputStream dest = null;
            BufferedInputStream is = null;
            FileOutputStream fos = null;
            try {
                ZipFile zipfile = new ZipFile(fromZipDir + File.separator + fileName);
                String destination = fromZipDir;
                ImgPath = destination + File.separator + fileName;
                logger.log(Level.FINE, "ImgPath::::::::::::::::: {0}", ImgPath);
                Enumeration e = zipfile.entries();
                while (e.hasMoreElements()) {
                    boolean isImgAvailable = false;
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    // Only non-directory entries ending in ".png" or ".jpg" are extracted. Every
                    // other entry is ignored.
                    if (entry.getName().endsWith(".png") || entry.getName().endsWith(".jpg")) {
                        if (!entry.isDirectory()) {
                            // skip entries that would be extracted outside the destination
                            File outFile = new File(destination + File.separator + entry.getName());
                            // Compares canonical paths, so entry names containing ".." or absolute
                            // parts that resolve outside the destination are not written.
                            if (!outFile.getCanonicalPath().startsWith(new File(destination).getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            makeParentDirectory(destination + File.separator + entry.getName());
                            is = new BufferedInputStream(zipfile.getInputStream(entry));
                            int count;
                            byte data[] = new byte[BUFFER];
                            fos = new FileOutputStream(destination + File.separator + entry.getName());
                            dest = new BufferedOutputStream(fos, BUFFER);
                            while ((count = is.read(data, 0, BUFFER)) != -1) {
                                logger.log(Level.FINE, "Reading Datas:::::data {0}", data);
                                dest.write(data, 0, count);
                                // Set only once at least one byte has been read, so an empty image
                                // entry is never renamed below.
                                isImgAvailable = true;
                            }
                            dest.flush();
                            dest.close();
                            fos.close();
                            is.close();
                        }
                    }
                    if (isImgAvailable) {
                        File imgDir = new File(destination + File.separator + entry.getName());
                        // Replaces the CAD extension with ".png" so the extracted image takes the
                        // drawing's name, e.g. "floor1.dwg" becomes "floor1.png". fileName keeps
                        // this value for later entries, so a later image is renamed to the same
                        // target.
                        if (fileName.endsWith("dwf")) {
                            fileName = fileName.replace(".dwf", ".png");
                        }
                        if (fileName.endsWith("dwg")) {
                            fileName = fileName.replace(".dwg", ".png");
                        }
                        if (fileName.endsWith("dxf")) {
                            fileName = fileName.replace(".dxf", ".png");
                        }

                        boolean success = imgDir.renameTo(new File(destination + File.separator + fileName));
                        if (success) {
                            logger.log(Level.FINE, "img file created from dwf file ");
                            File destFolder = new File(destination);
                            if (destFolder.isDirectory()) {
                                String[] children = destFolder.list();
                                for (int i = 0; i < children.length; i++) {
                                    File checkSubFolder = new File(children[i]);
                                    if (checkSubFolder.isDirectory()) {
                                        String[] subChildren = checkSubFolder.list();
                                        for (int j = 0; j < subChildren.length; j++) {
                                            File subFolderFile = new File(checkSubFolder + File.separator + subChildren[j]);
                                            boolean deleteFileSuccess = subFolderFile.delete();
                                            if (!deleteFileSuccess) {
                                                logger.log(Level.FINE, "sub Folder files deleted under {0}", checkSubFolder);
                                            }
                                        }
                                    }
                                    boolean isDirDeleted = checkSubFolder.delete();
                                    logger.log(Level.FINE, "isDirDeleted::::::::::::::::::{0}", isDirDeleted);
                                }
                            }
                        }
                    }
                }
                dest.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dest != null) {
                    dest.close();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns the absolute path into one relative to the server home with forward slashes, e.g.
        // "<home>\autocad\Attachments\x.zip" becomes "../autocad/Attachments/x.zip".
        ImgPath = ImgPath.replace(System.getProperty("jboss.home.dir"), "..").replace("\\", "/");
        logger.log(Level.FINE, "dwf path::::::::::::::::::{0}", ImgPath);
        return ImgPath;
    }

    /**
     * This method used includes the feature to create sub directories
     *
     * @param fileName
     */
    public void makeParentDirectory(String fileName) {
        logger.log(Level.FINE, "::::::::::inside makeParentDirectory():::::::::fileName{0}", fileName);
        File file = new File(fileName);
        String path = file.getParent();
        logger.log(Level.FINE, "::::::::::path{0}", path);
        if (path != null) {
            File directory = new File(path);
            directory.mkdirs();
        }
    }

    public String getWoID(Long woID) throws Exception {
        String tableName1 = "SWorkOrderResourceMapping";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        HashMap rowValues = new HashMap();
        Criteria c = new Criteria(new Column(tableName1, "WORKORDERID"), woID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        long l = 0;
        Long temp = new Long(l);
        String resourceID = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            temp = (Long) row.get("RESOURCEID");
            resourceID = resourceID + temp + ",";
        }
        if (resourceID != null) {
            resourceID = resourceID.substring(0, resourceID.length() - 1);
            // resourceID starts as null, so the first concatenation prefixes "null". With
            // RESOURCEID rows 12 and 34 the string is "null12,34,"; dropping the trailing comma
            // and then the first four characters leaves "12,34".
            resourceID = resourceID.substring(4, resourceID.length());
        }
        return resourceID;
    }

    public Hashtable getAllWorkstation(String woID) throws Exception {
        String woList = woID;
        String tableName1 = "Resources";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        // A Properties instance serves as the Hashtable, keyed by RESOURCEID (Long) with
        // RESOURCENAME as the value. Null input returns an empty table.
        Hashtable rHash = new Properties();
        Vector idVec = null;
        Long id = 0L;
        if (woList != null) {
            idVec = strUtil.makeVector(woList, ",");

            String temp = null;
            for (int j = 0; j < idVec.size(); j++) {
                // One query runs per comma-separated ID, and the criteria are replaced on every
                // pass. Duplicate IDs simply overwrite the same key.
                Criteria c = new Criteria(new Column(tableName1, "RESOURCEID"),
                        (String) idVec.get(j), 0);
                sq.setCriteria(c);
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName1);
                while (domains.hasNext()) {
                    Row row = (Row) domains.next();
                    id = (Long) row.get("RESOURCEID");
                    temp = (String) row.get("RESOURCENAME");
                    rHash.put(id, temp);
                }
            }
        }
        return rHash;
    }

    public String getWOResMapID(Long woID) throws Exception {
        String tableName1 = "WorkOrderResourceMapping";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        HashMap rowValues = new HashMap();
        Criteria c = new Criteria(new Column(tableName1, "WORKORDERID"), woID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        long l = 0;
        Long temp = new Long(l);
        String resourceID = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            temp = (Long) row.get("RESOURCEID");
            resourceID = resourceID + temp + ",";
        }
        if (resourceID != null) {
            resourceID = resourceID.substring(0, resourceID.length() - 1);
            // Strips the "null" prefix left by concatenating onto the initial null value, e.g.
            // "null7,9," becomes "7,9". With no rows, null is returned.
            resourceID = resourceID.substring(4, resourceID.length());
        }
        return resourceID;
    }

    public String getWOResID(Long woID) throws Exception {
        String tableName1 = "WorkOrder";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        HashMap rowValues = new HashMap();
        Criteria c = new Criteria(new Column(tableName1, "WORKORDERID"), woID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        long l = 0;
        Long temp = new Long(l);
        String resourceID = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            temp = (Long) row.get("WORKSTATIONID");
            if (temp != null) {
                resourceID = resourceID + temp + ",";
            }
        }
        if (resourceID != null) {
            resourceID = resourceID.substring(0, resourceID.length() - 1);
            // Same "null" prefix removal as above. Rows whose WORKSTATIONID is null are skipped,
            // so only non-null IDs appear, and null is returned when none exist.
            resourceID = resourceID.substring(4, resourceID.length());
        }
        return resourceID;
    }

    public void addResourceToMR(String woID, String resourceID) throws Exception {

        DataObject updtDO = null;
        Row workOrderResMap = null;
        try {
            Criteria C1 = null;
            DataObject FDaddResToMRDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderResourceMapping", C1);
            workOrderResMap = new Row("WorkOrderResourceMapping");
            workOrderResMap.set("WORKORDERID", new Long(woID));
            workOrderResMap.set("RESOURCEID", new Long(resourceID));
            FDaddResToMRDO1.addRow(workOrderResMap);
            // Failures, including a non-numeric woID or resourceID, are only logged at FINE. The
            // caller is never told the row was not added.
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDaddResToMRDO1);
        } catch (Exception e) {
            logger.log(Level.FINE, "Failed::::{0}", e);
        }
    }

    public void updateResourceToMR(String woID, String[] resourceID) throws Exception {

        DataObject updtDO = null;
        Row workOrderResMap = null;
        try {
            Criteria C1 = null;
            DataObject FDaddResToMRDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderResourceMapping", C1);
            // All mapping rows are collected and added in a single add call. One unparsable ID
            // therefore stops the whole batch.
            for (int j = 0; j < resourceID.length; j++) {
                workOrderResMap = new Row("WorkOrderResourceMapping");
                workOrderResMap.set("WORKORDERID", new Long(woID));
                workOrderResMap.set("RESOURCEID", new Long(resourceID[j]));
                FDaddResToMRDO1.addRow(workOrderResMap);
            }
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDaddResToMRDO1);
        } catch (Exception e) {
            logger.log(Level.FINE, "Failed::::{0}", e);
        }
    }

    public void setWorkStationIDToWOID(String woID) throws Exception {

        DataObject updtDO = null;
        Row workOrderResMap = null;
        Long resID = 0L;
        try {
            Criteria crit1 = new Criteria(new Column("WorkOrder", "WORKORDERID"), new Long(woID), 0);
            DataObject FDaddResToMRDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", crit1);
            if (FDaddResToMRDO1.containsTable("WorkOrder")) {
                workOrderResMap = FDaddResToMRDO1.getFirstRow("WorkOrder");
                // WORKSTATIONID is always set to 0 for the matching work order.
                workOrderResMap.set("WORKSTATIONID", resID);
                FDaddResToMRDO1.updateRow(workOrderResMap);
            }
            // update runs even when no WorkOrder row matched.
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDaddResToMRDO1);
        } catch (Exception e) {
            logger.log(Level.FINE, "Failed::::{0}", e);
        }
    }

    public void createDailyEntry(Long sReadingID, Long taskID) {
        logger.log(Level.FINE, "sReadingID: in createDailyEntry():::::{0}", sReadingID);
        Thread.dumpStack();
        try {
            Hashtable resourcesHash = FDAssetUtil.getInstance().getRIDForReadingID(sReadingID);
            logger.log(Level.FINE, "resourcesHash::::::{0}", resourcesHash);
            if (resourcesHash != null && resourcesHash.size() > 0) {
                Enumeration statusEnum = resourcesHash.keys();
                while (statusEnum.hasMoreElements()) {
                    Object key = statusEnum.nextElement();
                    String val = (String) resourcesHash.get(key);
                    Long resourceID = (Long) key;
                    // The reading unit depends only on sReadingID, yet it is looked up again for
                    // every resource.
                    Long readingUnitID = FDAssetUtil.getInstance().getReadingUnitID(sReadingID);
                    logger.log(Level.FINE, "resourceID::::::{0}", resourceID);
                    logger.log(Level.FINE, "readingUnitID::::::{0}", readingUnitID);
                    if (resourceID != null) {
                        Long userID = null;

                        userID = FDAssetUtil.getInstance().getResourceOwnerID(resourceID);

                        boolean isDefer = FDAssetUtil.getInstance().checkDeferEntry(resourceID, readingUnitID);
                        logger.log(Level.FINE, "isDefer::::::{0}", isDefer);
                        // A ReadingEntry is created only when the resource is not deferred for
                        // this reading unit and has an owner.
                        if (!isDefer) {
                            if (userID != null) {

                                DataObject readingEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                                Row readingEntryRow = new Row("ReadingEntry");
                                readingEntryRow.set("USERID", userID);
                                readingEntryRow.set("RESOURCEID", resourceID);
                                readingEntryRow.set("READINGUNITID", readingUnitID);
                                long timeInMillis = System.currentTimeMillis();
                                // Each entry is stamped with the current time and starts in status
                                // "open".
                                readingEntryRow.set("DATE", timeInMillis);
                                readingEntryRow.set("STATUS", "open");

                                readingEntryDO.addRow(readingEntryRow);
                                DataObject returnDO = ResourcesUtil.getInstance().getPersistenceRemote().add(readingEntryDO);
                            } else {
                                logger.log(Level.FINE, "There is no entry::::::::");
                            }
                        } else {
                            logger.log(Level.FINE, "this resource has been defered in this period::::::::{0}", System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while creating Daily Entry::::::{0}", e);
        }
    }
}

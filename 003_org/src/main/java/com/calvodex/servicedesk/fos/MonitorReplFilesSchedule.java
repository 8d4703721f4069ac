/*
 * Runs as a scheduled task that reports new, changed and removed files among configured paths to
 * ReplMasterModule as create or delete events, but only when the FOS start marker file exists. The
 * constructor reads comma-separated file and folder lists from fos-agent.conf. Each run loads the
 * persisted map of absolute path to last-modified time and checks the listed files, then each
 * listed folder recursively. It then drops entries whose files are gone and writes the map back to
 * FileLastModifiedList.properties. A file is therefore reported again only when its timestamp
 * differs from the recorded one.
 */
package com.calvodex.servicedesk.fos;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;
import com.zoho.clustering.agent.filerepl.ReplMasterModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitorReplFilesSchedule implements Task {
    /**
     * Java runs the field initializers below before this body, so confFilePath and logger are
     * already set here. If loading fails, only a warning is logged and the lists stay null.
     */
    public MonitorReplFilesSchedule() {
        try {
            Properties props = new Properties();
            try (FileInputStream file = new FileInputStream(confFilePath)) {
                props.load(file);
            }
            filesListMonitored = props.getProperty("filesMonitored");
            folderListMonitored = props.getProperty("foldersMonitored");
            dcFilesListMonitored = props.getProperty("dcFilesMonitored");
            dcFolderListMonitored = props.getProperty("dcFoldersMonitored");
            // The DesktopCentral lists are appended only when that folder exists relative to the
            // working directory and the list is non-empty, so "a.txt" plus "b.txt" gives
            // "a.txt,b.txt".
            if (new File("../DesktopCentral_Server").exists()) {
                if (dcFilesListMonitored != null && !dcFilesListMonitored.equals("")) {
                    filesListMonitored += "," + (dcFilesListMonitored);
                }
                if (dcFolderListMonitored != null && !dcFolderListMonitored.equals("")) {
                    folderListMonitored += "," + dcFolderListMonitored;
                }
            }
            logger.log(Level.INFO, "files :: " + filesListMonitored + "\n folders :: " + folderListMonitored);
        }
        catch (Exception e) {
            logger.log(Level.WARNING, "FOS properties loading error");
        }
    }
    private Logger logger = Logger.getLogger(MonitorReplFilesSchedule.class.getName());
    private String confFilePath = "../server/default/deploy/fosagent.war/conf/fos-agent.conf";
    private String filesListMonitored;
    private String folderListMonitored;
    private String dcFilesListMonitored;
    private String dcFolderListMonitored;

    /**
     * Each key is a file's absolute path and each value its lastModified milliseconds as a decimal
     * string. loadModifiedTimeMap replaces this map when the persisted file exists; otherwise
     * entries from earlier runs of this instance are kept.
     */
    private Properties filesModifiedListProps = new Properties();

    @Override
    public void executeTask(TaskContext context) {

        logger.log(Level.INFO, "MonitorReplFilesSchedule task called. Going to monitor and replicate files.");

        try {
            // The marker is user.dir/../fos/SDPFosStart.txt; without it nothing is scanned or
            // saved.
            File fosStartCheck = new File(System.getProperty("user.dir") + File.separator + ".." + File.separator + "fos" + File.separator + "SDPFosStart.txt");
            if (fosStartCheck.exists()) {
                logger.log(Level.INFO, "Executing File Monitoring and Replication in thread : {0}", Thread.currentThread().getName());
                startFileCopyProcess();
                logger.log(Level.INFO, "Schedule MonitorReplFiles completed.");
            }
            else {
                logger.log(Level.INFO, "Schedule MonitorReplFiles cancelled, Not started through fos service.");
            }
        }
        catch (Exception e) {
            // Any failure during the scan ends here, including a listed path without a
            // ServiceDesk/bin/ segment. The map is then not saved, so events already logged in
            // this run are reported again on the next run.
            e.printStackTrace();
            try {
                // A failure to write the system log entry is caught as well, so the task still
                // returns normally.
                ServiceDeskUtil.getInstance().populateSystemLog("FOS", "MonitorReplFiles", "Error in processing the Monitoring and File Replication Schedule", "Check FOS logs for more details", Integer.valueOf(1), Integer.valueOf(4));
            }
            catch (Exception er) {
                er.printStackTrace();
                logger.log(Level.INFO, "Exception in adding Error Logs ");
            }
            logger.log(Level.INFO, "Schedule MonitorReplFiles failed. ");
        }

    }

    @Override
    public void stopTask() {
        logger.log(Level.INFO, "Schedule MonitorReplFiles stopped.");
    }

    private void startFileCopyProcess() throws Exception {

        // Updating file properties in the map
        loadModifiedTimeMap();

        // Each entry must contain a ServiceDesk/bin/ segment, which pathFromBinDir strips to leave
        // a path relative to the working directory. An entry without it throws and aborts the run.
        String files = filesListMonitored;
        StringTokenizer fileTokens = new StringTokenizer(files, ",");
        while (fileTokens.hasMoreTokens()) {
            String filePath = fileTokens.nextToken();
            File file = new File(pathFromBinDir(filePath));
            replicateFileIfModified(file);
        }

        String folders = folderListMonitored;
        StringTokenizer folderTokens = new StringTokenizer(folders, ",");
        while (folderTokens.hasMoreTokens()) {
            checkFolderHandler(folderTokens.nextToken());
        }

        // Runs after both scans, so every file recorded in this run is known, and before the save,
        // so removals are persisted.
        checkAndRemoveDeletedFiles();
        saveModifiedListProps();
    }

    private void checkAndRemoveDeletedFiles() throws Exception {
        Enumeration filePaths = this.filesModifiedListProps.propertyNames();
        while (filePaths.hasMoreElements()) {
            String filePath = (String) filePaths.nextElement();
            // Keys are absolute paths such as /opt/ServiceDesk/bin/../conf/a.xml, which
            // pathFromBinDir turns back into ../conf/a.xml.
            File checkFile = new File(pathFromBinDir(filePath));
            if (!checkFile.exists()) {
                this.filesModifiedListProps.remove(filePath);
                this.logger.log(Level.INFO, "MonitorReplFiles :: file " + checkFile.getName() + " delete initiated.");
                // The event carries the path below the ServiceDesk folder; for the key above that
                // is bin/../conf/a.xml.
                ReplMasterModule.logDeleteEvent(4, pathFromServiceDeskDir(checkFile.getAbsolutePath()));
            }
        }
    }

    private void saveModifiedListProps() throws Exception {
        OutputStream output = null;
        try {
            // Uses the working directory and the same name loadModifiedTimeMap reads, replacing
            // its previous contents.
            output = new FileOutputStream("FileLastModifiedList.properties");
            this.filesModifiedListProps.store(output, null);
        }
        catch (Exception error) {
            throw new Exception(error);
        }
        finally {
            if (output != null)
                output.close();
        }
    }

    private void checkFolderHandler(String directoryName) throws Exception {
        File directory = new File(pathFromBinDir(directoryName));
        // A missing or non-directory entry is only logged, and the remaining folders are still
        // scanned.
        if (!directory.exists() || !directory.isDirectory()) {
            this.logger.log(Level.INFO, "MonitorReplFiles :: folder " + directoryName + " Folder missing, Please Check.");
        }
        else {
            File[] fList = directory.listFiles();
            for (File file : fList) {
                if (file.isFile()) {
                    replicateFileIfModified(file);
                }
                else {
                    // The subfolder's absolute path is accepted by pathFromBinDir only if it
                    // contains a ServiceDesk/bin/ segment, as it does when the working directory
                    // is that folder.
                    checkFolderHandler(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Checks whether the file have recently modified and copies the file if it is modified or add to the list of modified Files
     */
    private Boolean replicateFileIfModified(File file) throws Exception {
        String filePath = file.getAbsolutePath();

        // A file counts as unchanged only when it is already tracked and its recorded time equals
        // its current lastModified. A new file, or any different time whether older or newer,
        // falls through.
        if (this.filesModifiedListProps.containsKey(filePath) && (new Long(this.filesModifiedListProps.get(filePath).toString()).longValue() == file.lastModified())) {
            return false;
        }

        // A missing file is neither recorded nor reported, yet true is still returned. True
        // therefore means only that the file was not found unchanged.
        if (file.exists()) {
            this.filesModifiedListProps.put(filePath, Long.toString(file.lastModified()));
            this.logger.log(Level.INFO, "MonitorReplFiles :: file " + file.getName() + " copy initiated.");
            ReplMasterModule.logCreateEvent(4, pathFromServiceDeskDir(file.getAbsolutePath()));
        }
        return true;
    }

    /**
     * Loads modified file list map from the disk into the memory. If there is no past update about modified files, it loads empty map
     */
    private Boolean loadModifiedTimeMap() throws Exception {
        File lastModifiedList = new File("FileLastModifiedList.properties");
        // Without a persisted file the in-memory map stays as it is, which is empty on this
        // instance's first run.
        if (!lastModifiedList.exists()) {
            return false;
        }

        FileInputStream fipStream = null;
        try {
            fipStream = new FileInputStream(lastModifiedList);
            // A fresh Properties replaces the old map, so entries absent from the file are dropped
            // before the scan.
            this.filesModifiedListProps = new Properties();
            this.filesModifiedListProps.load(fipStream);
        }
        catch (Exception e) {
            throw new Exception("MonitorReplFiles :: Error while reading the last modified list");
        }
        finally {
            if (fipStream != null) {
                try {
                    fipStream.close();
                }
                catch (Exception ex) {
                    logger.log(Level.SEVERE, "Exception when trying to close file input stream- " + ex);
                }
            }
        }
        return true;
    }

    public String pathFromBinDir(String fullPath) throws Exception {
        // lookingAt anchors the lazy match at the start and ends after the first ServiceDesk,
        // separator, bin, separator, with no '!' before it. For example
        // C:\app\ServiceDesk\bin\..\conf gives ..\conf, and a path without that segment throws.
        Pattern pServiceDesk = Pattern.compile("[^!]*?ServiceDesk[/\\\\]bin[/\\\\]");
        Matcher m = pServiceDesk.matcher(fullPath);
        if (m.lookingAt())
            return fullPath.substring(m.end());

        throw new IllegalArgumentException("InCorrect fileAttachments filePath [" + fullPath + "]");
    }

    public String pathFromServiceDeskDir(String fullPath) throws Exception {
        // Same matching, ending after the ServiceDesk folder, so
        // /opt/ServiceDesk/bin/../conf/a.xml gives bin/../conf/a.xml.
        Pattern pServiceDesk = Pattern.compile("[^!]*?ServiceDesk[/\\\\]");
        Matcher m = pServiceDesk.matcher(fullPath);
        if (m.lookingAt())
            return fullPath.substring(m.end());

        throw new IllegalArgumentException("InCorrect fileAttachments filePath [" + fullPath + "]");
    }

}

/*
 * Restores a backup archive into the local MySQL database and data directories when run from the
 * command line. main checks that the server is stopped, extracts the archive into the working
 * directory and reads the live table list over JDBC. doRestore then empties every table and
 * reloads each one from its extracted .sql file by running the mysql client once per table, and
 * restoreFiles moves the extracted data directories into place. The steps share static state
 * (rootDir, logfilename, the connection con and the list restoretables), so the table list must be
 * read before doRestore runs. The outcome is kept in static error code and message fields.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.j2ee.deployment.service.internal.JarExtractor;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Most state is static and set by main's steps in order; an instance carries only the log file and
 * its stream, which doRestore opens.
 */
public class RestoreSDBackup {

    /**
     * JDBC connection opened in getAllTableNamesFromDatabaseSchema and later used by
     * deleteTableData; it stays null until table names are read.
     */
    private static Connection con = null;
    private RestoreSDBackup restore = null;
    /**
     * Table names in the order the schema listing returned them; deletion walks the list
     * backwards, loading walks it forwards, and each name also names a <name>.sql file in rootDir.
     */
    private static Vector restoretables = new Vector();
    /**
     * Working directory of the process (user.dir); the archive is extracted here, and the backup,
     * mysql and restored directories are resolved one level above it.
     */
    private static String rootDir = null;
    private PrintStream logout = null;
    private File logfile = null;
    /**
     * Base name of the backup file, used to name the restore log and the renamed copies of
     * replaced directories.
     */
    private static String logfilename = null;
    private static String curDatabase = null;
    private static String seperator = File.separator;
    /**
     * Set true just before tables are emptied and false after all loads return; if the run stops
     * in between it stays true, marking a database that may be partly emptied.
     */
    private static boolean dataRestoreState = false;
    private static String errString = "";
    /**
     * -1 until an outcome is recorded, then 0 for success or 1 for any failure reported through
     * setErrorCode.
     */
    private static int errorCode = -1;

    private void setLogFileName(String name) {
        logfilename = name;
    }

    private boolean isStartMysql = false;

    private void doRestore() throws Exception {
        // Only one directory level is created, so the parent of rootDir must already exist; a
        // failure here aborts before anything is deleted.
        File dir = new File(rootDir + seperator + ".." + seperator + "backup");
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                throw new Exception("Unable to create backup - directory. Hence exiting the restore operation.");
            }
        }
        // Example: a backup named x.data gives the log ../backup/x.data_restore.log.
        logfile = new File(rootDir + seperator + ".." + seperator + "backup" + seperator + logfilename + "_restore.log");
        boolean check = false;
        try {
            if (!logfile.exists()) {
                check = logfile.createNewFile();
            } else {
                check = true;
            }
            // FileOutputStream truncates an existing log, so each run replaces the previous run's
            // messages.
            logout = new PrintStream(new FileOutputStream(logfile));
        } catch (Exception e) {
            System.out.println(" Exception while create log file.");
            e.printStackTrace();
        }
        // check is true when the log existed or was just created; if opening the stream failed,
        // logout stays null and the restore is refused before any table is touched.
        if (check && logout != null) {
            logout.println("**********************************************************************");
            logout.println("            Restore Error Log Messages ");
            logout.println("\n   Date  : " + Calendar.getInstance().getTime());
            logout.println("\n********************************************************************");

            String text = "";
            String line = null;
            try {
                // restoreAllRecords hands its own failures to Exit, which ends the JVM, so
                // reaching the next line means the data was loaded; putLog calls made during it
                // write to the stream opened above.
                restoreAllRecords();
                System.out.println("\n\nRestored the mysql data successfully....\n\n\n");
                logout.close();
                deleteTempFiles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new Exception("Unable to create restore log file. Hence exiting the restore operation.");
        }
    }

    /**
     * Removes backup_info.xml and every <table>.sql extracted into rootDir; the extracted
     * directories are left for restoreFiles.
     */
    private void deleteTempFiles() {
        new File(rootDir + seperator + "backup_info.xml").delete();
        int total_tables = restoretables.size();
        for (int i = 0; i < total_tables; i++) {
            new File(rootDir + seperator + restoretables.get(i) + ".sql").delete();
        }
    }

    /**
     * Empties every table in restoretables inside one transaction on con. Foreign key checks are
     * switched off for the session, so deleting a parent table's rows before its children does not
     * fail. A failing delete, such as a listed table that is absent, is logged via putLog and
     * skipped, so one bad table does not stop the rest. Only the final commit makes the deletes
     * visible.
     */
    private void deleteTableData() throws Exception {
        String sql = null;
        String tmp = null;
        Statement stmt = null;

        try {
            con.setAutoCommit(false);
            stmt = con.createStatement();
            stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
            int size = restoretables.size();
            // One '=' is printed per divider tables, so about 50 marks fill the 0 to 100 scale.
            // For 120 tables, divider is 2, and indexes 118, 116 down to 0 print 60 marks. Fewer
            // than 100 tables gives divider 1 and one mark per table.
            int divider = Math.max(1, size / 50);
            for (int i = size - 1; i >= 0; i--) {
                if (i % divider == 0) {
                    System.out.print("=");
                }

                tmp = (String) restoretables.elementAt(i);
                sql = "delete from " + tmp;
                try {
                    stmt.executeUpdate(sql);
                } catch (SQLException e) {
                    putLog(e.getMessage(), sql);
                    System.out.println(tmp + " doesn't exist.");
                }
            }
            con.commit();
        } catch (Exception e) {
            // Non-SQL failures, such as creating the statement, propagate to restoreAllRecords
            // after the statement is closed below.
            throw e;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            stmt = null;
        }
    }

    /**
     * Reads the backup header and refuses the restore unless the backup's build number matches the
     * installed one, then empties the tables and reloads them. Any exception is printed and handed
     * to Exit, which ends the JVM with status 1, so a normal return means success and errorCode 0.
     */
    private void restoreAllRecords() throws Exception {
        FileInputStream fin = null;
        BufferedReader din = null;
        int no_of_rows_found = 0;
        try {
            File file = new File(rootDir + seperator + "backup_info.xml");
            // Without the header file there is nothing to validate against, so Exit reports
            // incompatibility and terminates the process.
            if (!file.exists()) {
                Exit();
            }
            fin = new FileInputStream(file);
            din = new BufferedReader(new InputStreamReader(fin));
            String tmp = din.readLine();

            // Each of the first four lines must hold one value: a fixed-length prefix (13, 10, 14
            // and 17 characters) and everything from the last '<' are cut off, leaving the value.
            // A missing line makes readLine return null, and the resulting exception goes to Exit.
            tmp = tmp.substring(13, tmp.lastIndexOf("<"));
            System.out.println("Backup Date : " + tmp);

            tmp = din.readLine();
            tmp = tmp.substring(10, tmp.lastIndexOf("<"));
            System.out.println("Database : " + tmp);

            tmp = din.readLine();
            // The build number and table count must parse as integers, or a NumberFormatException
            // is caught below and ends the run. The table count is only printed; the tables
            // restored come from restoretables, not from this header.
            int backupBuildNum = Integer.parseInt(tmp.substring(14, tmp.lastIndexOf("<")));
            System.out.println("Build Number : " + backupBuildNum);

            tmp = din.readLine();
            int no_of_tables = Integer.parseInt(tmp.substring(17, tmp.lastIndexOf("<")));
            System.out.println("Number of table : " + no_of_tables);
            System.out.println("*******************************************");
            //checking the buildnumber
            String buildNumber = SDDataManager.getInstance().getBuildNumber();
            int bNo = Integer.parseInt(buildNumber);
            System.out.println("The server buildNumber is " + bNo);
            if (backupBuildNum == bNo) {
                System.out.println("\n\nPlease wait ! Deleting table data in Progress...................");
                System.out.println("0-----------------------50------------------------100(%)");
                dataRestoreState = true;
                deleteTableData();
                System.out.println("\n\nPlease wait ! Restoring in Progress...................");
                // Only an os.name of exactly "linux" in lower case takes the Linux branch; every
                // other name runs restoreWindowsData.
                String os = System.getProperty("os.name").toLowerCase();
                if (!"linux".equals(os)) {
                    restoreWindowsData();
                } else {
                    restoreLinuxData();
                }
                dataRestoreState = false;
                errString = "Data restored successfully";
                setErrorCode(0, errString);
            } else {
                // On a mismatch nothing has been deleted yet, so the database is left as it was;
                // it is shut down before Exit terminates the JVM.
                ConnectionUtil.shutDownDB();
                Exit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Exit();
            return;
        } finally {
            fin.close();
            din.close();
        }
    }

    /**
     * Records error code 1 with the incompatibility message, waits for Enter, then ends the JVM
     * with status 1, so callers never continue past it.
     */
    private void Exit() throws Exception {
        errString = "Sorry, data cannot be restored. The data to be restored is not compatible with this installation of " + SDDataManager.getInstance().getProductName() + "";
        setErrorCode(1, errString);
        System.out.println("Sorry, data cannot be restored. The data to be restored is not compatible with this installation of " + SDDataManager.getInstance().getProductName() + "");
        System.out.println("Press Enter to exit ........");
        System.in.read();
        System.exit(1);
    }

    /**
     * Loads each table by running the mysql client with -e, one process per table, in list order.
     * Each command turns off autocommit and foreign key checks, sources <table>.sql and then
     * commits, so a table's rows load as one transaction. The relative .sql name is resolved
     * against the child's working directory, which ProcessBuilder inherits from this process, i.e.
     * rootDir where the archive was extracted.
     */
    private void restoreLinuxData() throws Exception {
        Properties prop = getDBProperties();
        String[] dumpcmd = null;
        String username = prop.getProperty("username");
        String password = prop.getProperty("password");
        String hostname = prop.getProperty("hostname");
        String port = prop.getProperty("port");
        String database = prop.getProperty("database");
        String mysqldump_path = getMysqlPath();
        int total_tables = restoretables.size();
        System.out.println("0-----------------------50------------------------100(%)");
        int div = Math.max(1, total_tables / 50);
        if ("localhost".equals(prop.getProperty("hostname"))) {
            String sockPath = ".." + seperator + "mysql" + seperator + "tmp" + seperator + "mysql.sock";
            hostname = getHostName("127.0.0.1");
            for (int i = 0; i < total_tables; i++) {
                dumpcmd = new String[]{mysqldump_path, "--user=" + username, "--password=" + password, "--host=" + hostname, "-S", sockPath, "--force", "--port=" + port, database, "-e", "SET AUTOCOMMIT = 0;" + "SET FOREIGN_KEY_CHECKS=0;" + "source " + restoretables.get(i) + ".sql" + ";SET FOREIGN_KEY_CHECKS=1;" + "COMMIT;" + "SET AUTOCOMMIT = 1;"};
                executeLinuxCommand(dumpcmd);

                // Marks are counted from the front: with 120 tables and div 2, tables 2, 4 and so
                // on up to 120 each print one, 60 marks in all.
                if ((i + 1) % div == 0) {
                    System.out.print("=");
                }

                dumpcmd = null;
            }
        } else {
            for (int i = 0; i < total_tables; i++) {
                dumpcmd = new String[]{mysqldump_path, "--user=" + username, "--password=" + password, "--host=" + hostname, "--force", "--port=" + port, database, "-e", "SET AUTOCOMMIT = 0;" + "SET FOREIGN_KEY_CHECKS=0;" + "source " + restoretables.get(i) + ".sql" + ";SET FOREIGN_KEY_CHECKS=1;" + "COMMIT;" + "SET AUTOCOMMIT = 1;"};
                executeLinuxCommand(dumpcmd);

                if ((i + 1) % div == 0) {
                    System.out.print("=");
                }

                dumpcmd = null;
            }
        }
    }

    private void executeLinuxCommand(String[] dumpcmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(dumpcmd);
        pb.redirectErrorStream(true);
        Process process = pb.start();
        // Error output, merged with standard output, is echoed while the process runs. The exit
        // status is not examined, so a table that fails to load does not stop the rest.
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line = in.readLine();

            while (line != null) {
                System.out.println(line);
                line = in.readLine();
            }
            // Output is drained to the end before waiting, so the child cannot block on a full
            // pipe while this thread waits for it.
            process.waitFor();
        } finally {
            in.close();
            process.getOutputStream().close();
            process.getErrorStream().close();
        }
    }

    /**
     * Same per-table load as restoreLinuxData, but always over TCP to the configured host and
     * port, with the client path ending in mysql.exe.
     */
    private void restoreWindowsData() throws Exception {
        Properties prop = getDBProperties();
        String username = prop.getProperty("username");
        String password = prop.getProperty("password");
        String hostname = prop.getProperty("hostname");
        String port = prop.getProperty("port");
        String database = prop.getProperty("database");
        String mysqldump_path = getMysqlPath();
        int total_tables = restoretables.size();
        // Printed copy hides the password
        Properties shownProp = new Properties();
        shownProp.putAll(prop);
        shownProp.setProperty("password", "****");
        System.out.println("prop = " + shownProp);
        System.out.println("0-----------------------50------------------------100(%)");
        int div = Math.max(1, total_tables / 50);
        String[] dumpcmd = null;
        for (int i = 0; i < total_tables; i++) {
            dumpcmd = new String[]{mysqldump_path, "--user=" + username, "--password=" + password, "--host=" + hostname, "--force", "--port=" + port, database, "-e", "SET AUTOCOMMIT = 0;" + "SET FOREIGN_KEY_CHECKS=0;" + "source " + restoretables.get(i) + ".sql" + ";SET FOREIGN_KEY_CHECKS=1;" + "COMMIT;" + "SET AUTOCOMMIT = 1;"};
            executeWindowsCommand(dumpcmd);

            if ((i + 1) % div == 0) {
                System.out.print("=");
            }

            dumpcmd = null;
        }
    }

    /**
     * Behaves as executeLinuxCommand does: merged output is echoed line by line, then the call
     * waits for exit. The exit status is ignored, so a failed table load shows only in the printed
     * output.
     */
    private void executeWindowsCommand(String[] dumpcmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(dumpcmd);
        pb.redirectErrorStream(true);
        Process process = pb.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line = in.readLine();

            while (line != null) {
                System.out.println(line);
                line = in.readLine();
            }
            process.waitFor();
        } finally {
            in.close();
            process.getOutputStream().close();
            process.getErrorStream().close();
        }
    }

    /**
     * Performs a reverse lookup through InetAddress; if no name is found, the textual address
     * itself is returned.
     */
    private String getHostName(String name) throws Exception {
        InetAddress address = InetAddress.getByName(name);
        return address.getHostName();
    }

    /**
     * The path is relative, so the mysql directory must sit one level above the working directory;
     * as in restoreAllRecords, only "linux" drops the .exe suffix.
     */
    private String getMysqlPath() throws Exception {
        String path = ".." + seperator + "mysql" + seperator + "bin" + seperator + "mysql";
        String os = System.getProperty("os.name").toLowerCase();
        if (!"linux".equals(os)) {
            path = ".." + seperator + "mysql" + seperator + "bin" + seperator + "mysql.exe";
        }
        System.out.println(" mysql path = " + path);
        return path;
    }

    /**
     * Writes one framed entry to the restore log and flushes at once, so entries are on disk even
     * if the process exits later; logout must already be open, which holds only inside doRestore.
     */
    private void putLog(String reason, String insertdata) {
        logout.println("\n\nException While inserting data.");
        logout.println("\n\nReason : " + reason);
        logout.println("\n\nInsertString : " + insertdata + "\n\n");
        logout.println("-----------------------------------------------------------------------");
        logout.flush();
    }

    private static void usage() {
        System.out.println(" Usage : restoreData.sh/bat  [Backup File]");
    }

    /**
     * The table list comes from the live database schema, not from a file. An empty list aborts
     * with a message asking for one server start so that the tables exist. Afterwards
     * <fileName>.xml is deleted, resolved against the working directory when fileName is relative.
     */
    private void readTableNamesFromConfFile(String fileName) throws Exception {
        restoretables = getAllTableNamesFromDatabaseSchema();
        System.out.println("No. of tables obtained from the database " + curDatabase + " is : " + restoretables.size());
        if (restoretables.size() == 0) {
            throw new Exception("There are no tables in the database. Hence cannot restore the data.\n" + "Please start the server once and then try restoring.");
        }
        new File(fileName + ".xml").delete();

    }

    /**
     * Splits the JDBC URL into host, port and database for the mysql client. The query string from
     * '?' on is cut, a fixed 13-character prefix is dropped, and the rest is split on '/' and then
     * ':'. For example, a remainder host:3306/sd gives hostname host, port 3306 and database sd. A
     * null password becomes an empty string, so the --password= argument is still formed.
     */
    private Properties getDBProperties() throws Exception {
        Properties prop = new Properties();
        prop.setProperty("username", ConnectionUtil.getUserName());
        prop.setProperty("password", (ConnectionUtil.getPassword() == null) ? "" : ConnectionUtil.getPassword());
        String url = ConnectionUtil.getConnectionURL();
        url = url.substring(0, url.indexOf("?"));
        url = url.substring(13, url.length());
        String[] tmp = url.split("/");
        String db = tmp[1];
        tmp = tmp[0].split(":");
        prop.setProperty("database", db);
        prop.setProperty("hostname", tmp[0]);
        prop.setProperty("port", tmp[1]);
        return prop;
    }

    /**
     * Opens the connection with the install directory (one above rootDir) and stores it in the
     * static con for deleteTableData; the names come from ConnectionUtil.getTableList in its
     * order.
     */
    private Vector getAllTableNamesFromDatabaseSchema() throws Exception {
        Vector tmptables = new Vector();

        con = ConnectionUtil.getConnection(rootDir + seperator + "..");
        curDatabase = ConnectionUtil.getDBName();

        //Removing the connection properties from the Database name
        int containsConnProps = curDatabase.indexOf("?");
        if (containsConnProps > -1) {
            curDatabase = curDatabase.substring(0, containsConnProps);
        }

        System.out.println("Got the connection with the database " + curDatabase);

        List tableDefList = ConnectionUtil.getTableList();

        for (int j = 0; j < tableDefList.size(); j++) {
            tmptables.addElement((String) tableDefList.get(j));
        }

        return tmptables;
    }

    /**
     * Unpacks the archive into rootDir, where restoreAllRecords expects backup_info.xml and one
     * <table>.sql per table, and restoreFiles expects data directories; main reports any failure
     * as a wrong backup file.
     */
    private void deCompressData(String filename) throws Exception {
        File backupFile = new File(filename);
        System.out.println("backupFile = " + backupFile);
        com.adventnet.j2ee.deployment.service.internal.JarExtractor.extract(backupFile, new File(rootDir));
        System.out.println("Extracted the " + backupFile + " into " + rootDir + " successfully");
    }

    /**
     * Arguments must include the word FILE (any case) followed by the backup path. With fewer than
     * two arguments, or with FILE as the last argument, usage is printed and the JVM exits with
     * status 1. Steps run in a fixed order (server check, extraction, table listing, then
     * restore), because each relies on state the previous one set.
     */
    public static void main(String[] args) throws Exception {
        long start_time = System.currentTimeMillis();
        rootDir = System.getProperty("user.dir");
        int argc = args.length;
        if ((argc <= 1)) {
            usage();
            System.out.println("Press Enter to exit ........");
            System.in.read();
            System.exit(1);
        }
        RestoreSDBackup restore = new RestoreSDBackup();
        boolean isRunning = restore.checkIfServerRunning();
        System.out.println("Server running status is " + isRunning);
        // Restoring under a running server is refused up front, before the archive is touched.
        if (isRunning) {
            errString = "Cannot restore data when " + SDDataManager.getInstance().getProductName() + " server is running. \n" + " Please try again after shutting down the server.\n";
            setErrorCode(1, errString);
            System.out.println("Cannot restore data when " + SDDataManager.getInstance().getProductName() + " server is running. \n" + " Please try again after shutting down the server.\n");
            System.out.println("Press Enter to exit ........");
            System.in.read();
            System.exit(1);
        }
        String filename = null;
        String path = null;
        for (int argn = 0; argn < argc; argn++) {
            if (args[argn].equalsIgnoreCase("FILE")) {
                if (argn + 1 < argc) {
                    filename = args[++argn];
                    System.out.println("Backup data file going to be restored is : " + filename);
                }
            }
        }
        if (filename == null) {
            usage();
            System.out.println("Press Enter to exit ........");
            System.in.read();
            System.exit(1);
        }

        // A name without a separator is used as is; otherwise only the part after the last
        // separator names the log, so /opt/bk/x.data gives x.data.
        if (filename.indexOf(seperator) < 0) {
            restore.setLogFileName(filename);
            System.out.println("Backup data file has not been given with the absolute path." + "\nGoing to read backup data file from " + filename);
        } else {
            restore.setLogFileName(filename.substring(filename.lastIndexOf(seperator) + 1));
        }
        try {
            restore.deCompressData(filename);
        } catch (Exception e) {
            errString = "Could not extract the backup file.\n" + "Please ensure you have given the correct file.";
            setErrorCode(1, errString);
            System.out.println("Could not extract the backup file.\n" + "Please ensure you have given the correct file.");
            System.out.println("Press Enter to exit ........");
            System.in.read();
            System.exit(1);
        }
        try {
            restore.readTableNamesFromConfFile(filename);
        } catch (Exception e) {
            // The connection may already be open at this point, so the database is shut down
            // before exiting; the exception's own message is what the user sees.
            ConnectionUtil.shutDownDB();
            System.out.println(e.getMessage());
            System.out.println("Press Enter to exit ........");
            System.in.read();
            System.exit(1);
        }
        try {
            String path1 = rootDir + seperator + logfilename;
            restore.doRestore();
            System.out.println("Data restored.");
            // Directories are restored only after doRestore returns; an exception from it skips
            // all three, since control goes to the catch.
            restoreFiles("fileAttachments");
            restoreFiles("custom");
            restoreFiles("inlineimages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The database is shut down on every path that reaches here, including after a caught
        // restore failure.
        ConnectionUtil.shutDownDB();
        long end_time = System.currentTimeMillis();
        // Example: 3725 elapsed seconds print as 1 hrs 2 minutes 5 seconds.
        long total_seconds = (end_time - start_time) / 1000;
        long seconds = total_seconds % 60;
        long minutes = (total_seconds / 60) % 60;
        long hours = total_seconds / 3600;
        System.out.println("\nTotal time :-> " + hours + " hrs " + minutes + " minutes " + seconds + " seconds");
    }

    /**
     * Delegates to SDClientUtil; main refuses to continue when this returns true.
     */
    public boolean checkIfServerRunning() {
        com.adventnet.servicedesk.server.utils.SDClientUtil sdUtil = new com.adventnet.servicedesk.server.utils.SDClientUtil();
        return sdUtil.isServerAlreadyRunning();
    }

    /**
     * Lets other code check whether a restore was left between emptying and reloading; see
     * dataRestoreState.
     */
    public static boolean isDataRestored() {
        return dataRestoreState;
    }

    public static String getErrorString() {
        return errString;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets both the code and the message together, so getErrorString always matches the last code
     * set.
     */
    public static void setErrorCode(int ec, String es) {
        errorCode = ec;
        errString = es;
    }

    /**
     * Moves rootDir/<name>, extracted from the archive, to ../<name>. An existing target is first
     * renamed to <name>_<logfilename>_<millis>, such as custom_x.data_<time>, so the old copy is
     * kept beside the new one. If the archive holds no such directory, nothing changes. Both moves
     * use File.renameTo, which signals failure only by returning false, so each outcome is
     * printed.
     */
    public static void restoreFiles(String directoryName) {
        File rmfile = new File(rootDir + seperator + directoryName);
        if (rmfile.exists()) {
            System.out.println("Going to restore the " + directoryName + " directory from " + rmfile);
            File restoreDir = new File(rootDir + seperator + ".." + seperator + directoryName);
            if (restoreDir.exists()) {
                System.out.println(restoreDir + " already exists. \nGoing to rename it .......");
                File bpFile = new File(rootDir + seperator + ".." + seperator + directoryName + "_" + logfilename + "_" + System.currentTimeMillis());
                System.out.println(restoreDir + " will be renamed to " + bpFile);
                boolean bk = restoreDir.renameTo(bpFile);
                if (bk) {
                    System.out.println(restoreDir + " renamed to " + bpFile);
                } else {
                    System.out.println("Could not rename " + restoreDir + ". Hence cannot restore the " + directoryName + " directory");
                }
            }
            boolean moved = rmfile.renameTo(restoreDir);
            if (moved) {
                System.out.println("" + directoryName + " restored successfully");
            } else {
                System.out.println("Could not rename " + rmfile + ". Hence cannot restore the " + directoryName + " directory");
            }
        }
    }
}

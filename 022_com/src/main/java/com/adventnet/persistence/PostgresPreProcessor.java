/*
 * Upgrades or rolls back the bundled Postgres server as an update pre-process step. install checks
 * the server, resolves the database and server folders, parses the persistence configuration and,
 * for a started "PostgresDS" database under the server folder, stops Postgres and renames its
 * folder to pgsql_old. It then extracts the new archive with 7-Zip, moves the old data folder into
 * the new tree and runs initPgsql. revert moves the data back and renames pgsql_old into place.
 * The static dbHome, serverHome and backUpPreInstallDir are set by install or revert and read by
 * the helpers, so those entry points must run first. On non-Windows, commands flagged for it are
 * appended to ext.sh under serverHome and run through sh, and cleanUp deletes that file.
 */
package com.adventnet.persistence;

import com.adventnet.tools.update.PrePostProcessInterface;
import com.adventnet.updatemgr.util.ConfUtils;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Entry points are install and revert; the other interface methods return fixed values.
 */
public class PostgresPreProcessor implements PrePostProcessInterface {

    private static final Logger LOGGER = Logger.getLogger(PostgresPreProcessor.class.getName());

    /**
     * Set once by the static block below and left at its default false for any OS name that does
     * not contain "windows".
     */
    private static boolean isWindows;

    /**
     * Trimmed once here and then lower-cased with the English locale at each check, so "Windows
     * 10" and "windows" match alike.
     */
    private static final String OSNAME = System.getProperty("os.name").trim();
    /**
     * Static, so the value from the latest install or revert call is shared by every instance and
     * read by the helper methods.
     */
    private static File dbHome = null;
    private static File serverHome = null;
    /**
     * Only install assigns this; cleanUp builds its paths from it.
     */
    private static String backUpPreInstallDir = null;
    /**
     * getZipFileName compares this to "64"; any other value selects a 32-bit archive.
     */
    protected String architecture = System.getProperty("sun.arch.data.model");

    static {

        // The else-if only assigns false, which is already the default, so OS names it does not
        // list also end up non-Windows.
        if (OSNAME.toLowerCase(Locale.ENGLISH).contains("windows")) {
            isWindows = true;
        } else if (OSNAME.toLowerCase(Locale.ENGLISH).equals("linux") || OSNAME.toLowerCase(Locale.ENGLISH).equalsIgnoreCase("sunos") || OSNAME.toLowerCase(Locale.ENGLISH).contains("mac os")) {
            isWindows = false;
        }
    }

    /**
     * Returns 1 when migration succeeds or is skipped and 9 when a step fails; cleanUp runs on
     * every return path.
     */
    public int install(Properties props) {
        // Set before any check; revert sets the same property to "2".
        System.setProperty("UpdateOperation", String.valueOf(1));
        int returnVal = -1;
        // A relative path, resolved against the working folder; with patchversion "P" and context
        // "C" on Linux it becomes "Patch/P/C/PreInstall".
        backUpPreInstallDir = buildString("Patch", File.separator, props.getProperty("patchversion"), File.separator, props.getProperty("context"), File.separator, "PreInstall");
        // Built before init runs; the extraction below always uses this PreInstall copy of 7-Zip,
        // not the one copy7zbinary places under tools/archiver.
        File _7zPath = new File(buildString(backUpPreInstallDir, File.separator, UpdateManagerUtil.get7zipPath(props, isWindows), isWindows ? ".exe" : ""));
        try {
            // Any failure in these three calls returns 9 before a file is touched.
            UpdateManagerUtil.init(props);
            UpdateManagerUtil.checkServerStatus();
            UpdateManagerUtil.checkForPPMErrors();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, null, ex);
            cleanUp();
            return 9;
        }
        // Checked after init, so Mac still gets the server and error checks but never migrates.
        if (OSNAME.toLowerCase(Locale.ENGLISH).contains("mac")) {
            LOGGER.log(Level.INFO, "Postgres 9.2.4 DB migration not supported for Mac OSX [{0}], hence ignoring DB migration", OSNAME);
            cleanUp();
            return 1;
        }
        // The db.home property wins; otherwise, for server.home "/opt/app", dbHome is
        // "/opt/app/pgsql".
        dbHome = new File(System.getProperty("db.home", System.getProperty("server.home") + File.separator + "pgsql"));
        serverHome = new File(UpdateManagerUtil.getServerDir());
        LOGGER.log(Level.INFO, "serverHome ::: {0}", serverHome.getAbsolutePath());
        LOGGER.log(Level.INFO, "dbHome ::: {0}", dbHome.getAbsolutePath());

        try {
            // The binary is copied only when no OS-specific 7-Zip path property is set, and
            // copy7zbinary skips it when 7za already exists.
            if (isDefault7zBinFile(props)) {
                copy7zbinary(_7zPath, new File(serverHome.getAbsolutePath() + File.separator + "tools" + File.separator + "archiver"));
            }
        } catch (IOException ex) {
            cleanUp();
            LOGGER.log(Level.SEVERE, "Exception occured while copying 7z binary file", ex);
            return 9;
        }

        Properties dsprops = new Properties();
        try {
            // Same base as backUpPreInstallDir but without "PreInstall" and with a trailing
            // separator.
            String backupDir = "Patch" + File.separator + (String) props.get("patchversion") + File.separator + (String) props.get("context") + File.separator;
            ConfUtils.parseXML(backupDir, dsprops);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured while parsing persistence-configurations.xml", ex);
            cleanUp();
            return 9;
        }
        String dbName = dsprops.getProperty("jndiname");
        // A static flag of ConfUtils, read only after parseXML has run.
        boolean startDBServer = ConfUtils.startDBServer;
        LOGGER.log(Level.INFO, "DBName ::: {0}", dbName);
        LOGGER.log(Level.INFO, "startDBServer ::: {0}", startDBServer);
        LOGGER.log(Level.INFO, "isWindows ::: {0}", isWindows);
        // Both conditions must hold; any other database or a false flag falls to the else branch
        // and returns 1 untouched.
        if (startDBServer && dbName.equalsIgnoreCase("PostgresDS")) {
            // A sibling of dbHome, for example "/opt/app/pgsql_old"; revert looks for this same
            // name.
            String newName = dbHome.getParent() + File.separator + "pgsql_old";
            try {
                // Runs the current postgres binary before the server is stopped; a null result,
                // meaning no output line, skips the version check and migration proceeds.
                String currentVersion = getCurrentVersion();
                LOGGER.log(Level.INFO, "Current Postgres version before DB migration ::: {0}", currentVersion);
                // This return and the one below still pass through the finally block, so cleanUp
                // runs.
                if (currentVersion != null && !proceedMigration(currentVersion, props)) {
                    LOGGER.info("Postgres database already migrated/proceedMigration() returned false, hence ignoring DB migration steps.");
                    return 1;
                }
                // The migration only touches a dbHome whose path lies under serverHome's path; see
                // handleDBMigration.
                if (!handleDBMigration(serverHome.getAbsolutePath(), dbHome.getAbsolutePath())) {
                    LOGGER.info("Postgres database migration skipped, dbHome located outside of the serverHome.");
                    return 1;
                }
                // Failures from here on throw into the catch below, whose rename of pgsql_old
                // simply returns false when nothing has been renamed yet.
                stopPostgresDBServer();
                // renameTo reports failure as false rather than throwing, so a locked folder lands
                // in the else branch, not the catch.
                boolean isMoved = moveDirectory(dbHome.getAbsolutePath(), newName);
                if (isMoved) {
                    LOGGER.log(Level.INFO, "Postgres 9.2.1 successfully renamed to {0}", newName);
                    //Now extract Zip
                    String zipFile = new File(backUpPreInstallDir + File.separator + "pgsql_patch" + File.separator + getZipFileName()).getAbsolutePath();
                    try {
                        // The archive is extracted into dbHome's parent, and the steps below treat
                        // dbHome as the freshly extracted tree.
                        extractZip(_7zPath, zipFile, dbHome.getParent(), props);
                    } catch (Exception e) {
                        // A partly extracted tree is removed from dbHome, so the catch below can
                        // rename the whole old install back into place.
                        deleteDir(dbHome);
                        // Rethrown unchanged so the outer catch renames pgsql_old back.
                        throw e;
                    }
                    //Now move the old data directory into the extracted dbHome
                    boolean moveDirectory = moveDirectory(buildString(newName, File.separator, "data"), buildString(dbHome.getAbsolutePath(), File.separator, "data"));
                    if (moveDirectory) {
                        LOGGER.info("Data directory successfully moved.");
                        LOGGER.info("Excecuting initPgsql script to change data directory permission");
                        
                        // The script's exit value is not checked; only an exception from starting
                        // or waiting on it reaches the catch.
                        executeInitPgsqlScript();
                            // Set only on this success path.
                            System.setProperty("pgsql.patch.install.status","true");
                            returnVal = 1;
                            // Read again from the new binary only for the log line.
                            currentVersion = getCurrentVersion();
                            LOGGER.log(Level.INFO, "Current Postgres version after DB migration ::: {0}", currentVersion);
                        

                    } else {
                        LOGGER.severe("Data directory movement failed, hence reverting to Postgres 9.2.1. The action can't be completed because the folder or a file in it is open in another program. Close the folder or file and try again.");
                        printErrorMessage("Postgres DB migration failed. The action can't be completed because the folder or a file in it is open in another program. \nClose the folder or file and try again.");
                        // The extracted tree is removed from dbHome first, so the whole old install
                        // can be renamed back into place.
                        deleteDir(dbHome);
                        moveDirectory(newName, dbHome.getAbsolutePath());
                        returnVal = 9;
                    }
                } else {
                    LOGGER.severe("Unable to rename existing Postgres directory. The action can't be completed because the folder or a file in it is open in another program. Close the folder or file and try again.");
                    printErrorMessage("Postgres DB migration failed. The action can't be completed because the folder or a file in it is open in another program. \nClose the folder or file and try again.");
                    returnVal = 9;
                }
            } catch (Exception e) {
                // Any exception from the version check onward lands here; the restore is a rename
                // plus the permission script, and 9 is returned whether or not they work.
                LOGGER.log(Level.SEVERE, "{0}", e);
                try {
                    LOGGER.severe("Restoring Postgres 9.2.1 database");
                    //Now rename pgsql_old directory back to pgsql
                    moveDirectory(newName, dbHome.getAbsolutePath());
                    LOGGER.info("Excecuting initPgsql script to change data directory permission after reverting");
                    executeInitPgsqlScript();
                    returnVal = 9;
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "{0}", ex);
                    returnVal = 9;
                }
            } finally {
                // Runs on every exit from the try, including the early returns; the fall-through
                // path then reaches the cleanUp call below as well.
                cleanUp();
            }
        } else {
            LOGGER.info("Postgres 9.2.4 migration ignored...");
            returnVal = 1;
        }
        cleanUp();
        return returnVal;
    }

    /**
     * Undoes install by moving the data folder back into pgsql_old and renaming pgsql_old to
     * dbHome; returns 1 on success or skip and 9 on failure.
     */
    public int revert(Properties props) {
        System.setProperty("UpdateOperation", String.valueOf(2));
        int returnVal = -1;
        if (OSNAME.toLowerCase(Locale.ENGLISH).contains("mac")) {
            LOGGER.log(Level.INFO, "Postgres 9.2.4 DB migration revert not supported for Mac [{0}], hence ignoring DB migration revert.", OSNAME);
            cleanUp();
            return 1;
        }
        // Resolved the same way as in install so both operate on the same folders.
        dbHome = new File(System.getProperty("db.home", System.getProperty("server.home") + File.separator + "pgsql"));
        serverHome = new File(UpdateManagerUtil.getServerDir());
        LOGGER.log(Level.INFO, "serverHome ::: {0}", serverHome.getAbsolutePath());
        LOGGER.log(Level.INFO, "dbHome ::: {0}", dbHome.getAbsolutePath());
        String fileName = System.getProperty("server.home") + "/conf/Persistence/persistence-configurations.xml";
        Properties dsprops = new Properties();
        try {
            String backupDir = "Patch" + File.separator + (String) props.get("patchversion") + File.separator + (String) props.get("context") + File.separator;
            // Parsed from the same Patch backup folder as install, so the same jndiname and flag
            // decide whether anything runs.
            ConfUtils.parseXML(backupDir, dsprops);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occured while parsing persistence-configurations.xml", ex);
            cleanUp();
            return 9;
        }
        String dbName = dsprops.getProperty("jndiname");
        boolean startDBServer = ConfUtils.startDBServer;
        LOGGER.log(Level.INFO, "DBName ::: {0}", dbName);
        LOGGER.log(Level.INFO, "startDBServer ::: {0}", startDBServer);
        LOGGER.log(Level.INFO, "isWindows ::: {0}", isWindows);
        if (startDBServer && dbName.equalsIgnoreCase("PostgresDS")) {
            // Exists only if an earlier install renamed the old tree; its absence means nothing to
            // revert.
            String oldPgsql = dbHome.getParent() + File.separator + "pgsql_old";
            try {
                // Logged only; unlike install, revert does not compare versions.
                String currentVersion = getCurrentVersion();
                LOGGER.log(Level.INFO, "Current Postgres version before DB migration revert ::: {0}", currentVersion);
                if (!new File(oldPgsql).exists()) {
                    LOGGER.log(Level.INFO, "{0}file not found, hence ignoring DB migration steps.", oldPgsql);
                    return 1;
                }
                // Same prefix rule as install; a dbHome outside serverHome returns 1 from the else
                // branch.
                if (handleDBMigration(serverHome.getAbsolutePath(), dbHome.getAbsolutePath())) {
                    stopPostgresDBServer();
                    // The data moves first so the current database goes back with the old
                    // binaries; if this fails nothing else has changed and 9 is returned.
                    boolean moveDirectory = moveDirectory(buildString(dbHome.getAbsolutePath(), File.separator, "data"), buildString(oldPgsql, File.separator, "data"));
                    if (moveDirectory) {
                        LOGGER.log(Level.INFO, "Postgres data directory moved to 9.2.1 successfully");
                    } else {
                        LOGGER.severe("Unable to move data directory. The action can't be completed because the folder or a file in it is open in another program. Close the folder or file and try again.");
                        printErrorMessage("Postgres DB migration revert failed. \nThe action can't be completed because the data-directory or a file in it is open in another program. \nClose the folder or file and try again.");
                        return 9;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // A timestamped name such as "pgsql_<millis>" keeps the new tree aside without
                    // clashing with an earlier backup.
                    File _pgsql = new File(dbHome.getParent() + File.separator + "pgsql_" + currentTimeMillis);
                    // The result is kept so the failure branch knows whether this rename must be
                    // undone.
                    boolean bakPgsql = moveDirectory(dbHome.getAbsolutePath(), _pgsql.getAbsolutePath());
                    boolean isMoved = moveDirectory(oldPgsql, dbHome.getAbsolutePath());
                    if (isMoved) {
                        LOGGER.info("Postgres 9.2.4 security patch successfully reverted.");
                        LOGGER.info("Excecuting initPgsql script to change data directory permission");
                        executeInitPgsqlScript();
                        returnVal = 1;
                        currentVersion = getCurrentVersion();
                        LOGGER.log(Level.INFO, "Deleting {0}", _pgsql.getAbsolutePath());
                        // The set-aside tree is deleted only after the swap succeeds; a failed
                        // delete is logged and the result stays 1.
                        if(!deleteDir(_pgsql)){
                            LOGGER.log(Level.SEVERE, "Unable to delete old pgsql[{0}] directory.", _pgsql.getAbsolutePath());
                        }
                        LOGGER.log(Level.INFO, "Current Postgres version after DB migration ::: {0}", currentVersion);
                    } else {
                        LOGGER.severe("Reverting Postgres 9.2.4 security patch failed.The action can't be completed because the folder or a file in it is open in another program. Close the folder or file and try again.");
                        printErrorMessage("Postgres DB migration revert failed. \nThe action can't be completed because the pgsql/ folder or a file in it is open in another program. \nClose the folder or file and try again.");
                        // Restores the layout before revert: the set-aside tree goes back to
                        // dbHome, then the data moves back into it.
                        if (bakPgsql) {
                            moveDirectory(_pgsql.getAbsolutePath(), dbHome.getAbsolutePath());
                        }
                        moveDirectory(buildString(oldPgsql, File.separator, "data"), buildString(dbHome.getAbsolutePath(), File.separator, "data"));
                        returnVal = 9;
                    }
                } else {
                    LOGGER.info("Postgres database migration skipped, dbHome located outside of the serverHome.");
                    return 1;
                }
            } catch (Exception e) {
                // Renames pgsql_old over dbHome and reruns the permission script; 9 is returned
                // even if that restore works.
                LOGGER.log(Level.SEVERE, "{0}", e);
                try {
                    LOGGER.severe("Restoring Postgres 9.2.1 database");
                    moveDirectory(oldPgsql, dbHome.getAbsolutePath());
                    LOGGER.info("Excecuting initPgsql script to change data directory permission after reverting");
                    executeInitPgsqlScript();
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "{0}", ex);
                }
                returnVal = 9;
            }
        } else {
            LOGGER.info("Postgres 9.2.4 migration revert ignored...");
            returnVal = 1;
        }
        return returnVal;
    }

    /**
     * File.delete removes a folder only when it is empty, so pgsql_patch and archiver stay if they
     * still hold files.
     */
    protected void cleanUp() {
        File pgPatchDir = new File(buildString(backUpPreInstallDir, File.separator, "pgsql_patch"));
        File archiverDir = new File(buildString(backUpPreInstallDir, File.separator, "tools", File.separator, "archiver"));
        pgPatchDir.delete();
        archiverDir.delete();
        // serverHome is not yet resolved when cleanUp runs on early exits
        if (serverHome != null) {
            // Deleting ext.sh matters because executeCommand appends to it; a leftover file would
            // make a later run execute old commands again.
            File extFile = new File(serverHome.getAbsolutePath() + File.separator + "ext.sh");
            if (extFile.exists()) {
                extFile.delete();
            }
        }
    }

    /**
     * Returns File.renameTo's result without a copy fallback; every caller either checks it or
     * accepts a silent failure during restore.
     */
    private boolean moveDirectory(String fileTobeRenamed, String newName) {
        File oldFile = new File(fileTobeRenamed);
        File newFile = new File(newName);
        LOGGER.log(Level.INFO, "Move {0} To {1}", new Object[]{oldFile.getAbsolutePath(), newFile.getAbsolutePath()});
        return oldFile.renameTo(newFile);
    }

    /**
     * Runs "<7z> x <zip> -o<destDir>"; on non-Windows the chmod and the extract are both written
     * to ext.sh and run together by one sh call, so the exit value checked is the script's.
     */
    private void extractZip(File binaryPath, String zipFileName, String destDir, Properties props) throws InterruptedException, IOException {
        try {
            File zipFile = new File(zipFileName);
            LOGGER.log(Level.INFO, "Zip file to be extracted ::: {0}", zipFileName);
            LOGGER.log(Level.INFO, "Destination directory    ::: {0}", destDir);
            LOGGER.log(Level.INFO, "Is 7zip exists ::: {0}", binaryPath.exists());
            LOGGER.log(Level.INFO, "Is zip file exists ::: {0}", zipFile.exists());
            // The 7-Zip binary is checked first, so when both are missing only its error is
            // reported.
            if (!binaryPath.exists() || !zipFile.exists()) {
                if (!binaryPath.exists()) {
                    throw new FileNotFoundException("7zip extracter binary not found. [" + binaryPath.getAbsolutePath() + "]");
                } else {
                    throw new FileNotFoundException("Postgres 9.2.4 patch zip file not found. [" + zipFile.getAbsolutePath() + "]");
                }
            }
            // On non-Windows this only appends the chmod line to ext.sh; it runs when ext.sh is
            // executed below.
            changePermissionOfFile(binaryPath.getAbsolutePath(), true);
            List<String> commandList = new ArrayList<>();
            commandList.add(binaryPath.getAbsolutePath());
            commandList.add("x");
            commandList.add(zipFileName);
            commandList.add("-o" + destDir);
            // With writeToFile and executeCmd both true this starts "sh ext.sh" on non-Windows and
            // the 7-Zip binary directly on Windows.
            Process start = executeCommand(commandList, true, true);
            BufferedReader ipBuf = new BufferedReader(new InputStreamReader(start.getInputStream()));
            String line = null;
            // Standard output is read to the end before waitFor so the child never blocks on a
            // full pipe; standard error is not read.
            while ((line = ipBuf.readLine()) != null) {
                LOGGER.info(line);
            }
            start.waitFor();
            LOGGER.log(Level.INFO, "7Zip extarcter exit value ::: {0}", start.exitValue());
            // A non-zero exit becomes an IOException, which install treats as a failed extraction.
            if (start.exitValue() != 0) {
                throw new IOException("7zip extracter exited with value " + start.exitValue());
            }
        } catch (InterruptedException ex) {
            LOGGER.log(Level.SEVERE, "Exception occured while extracting Postgres 9.2.4 zip");
            throw ex;
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, "Exception occured while extracting Postgres 9.2.4 zip");
            throw ex;
        }
    }

    /**
     * Runs serverHome/bin/initPgsql with ".bat" on Windows or ".sh" otherwise, always as a direct
     * process and never through ext.sh.
     */
    private void executeInitPgsqlScript() throws IOException, InterruptedException {
        List<String> commandList = new ArrayList<>();
        String initPgsql = buildString(serverHome.getAbsolutePath(), File.separator, "bin", File.separator, "initPgsql", isWindows ? ".bat" : ".sh");
        commandList.add(initPgsql);
        // With writeCmdToFile false the chmod starts as its own process on non-Windows.
        changePermissionOfFile(initPgsql, false);
        Process initPgsqlProcess = executeCommand(commandList, false, true);
        // Output is passed to UpdateManagerUtil.dump before waitFor; the exit value is not
        // returned.
        UpdateManagerUtil.dump(initPgsqlProcess, LOGGER);
        initPgsqlProcess.waitFor();
    }

    /**
     * A no-op on Windows; otherwise runs "chmod -R 755 <path>", either directly or as a line
     * appended to ext.sh when writeCmdToFile is true.
     */
    private void changePermissionOfFile(String filePath, boolean writeCmdToFile) throws IOException {
        if (!isWindows) {
            List<String> commandList = new ArrayList<>();
            commandList.add("chmod");
            commandList.add("-R");
            commandList.add("755");
            commandList.add(filePath);
            executeCommand(commandList, writeCmdToFile, false);
        }
    }

    /**
     * Two modes: on non-Windows with writeToFile the command is appended to ext.sh and, if
     * executeCmd, the whole file runs through sh; in every other case executeCmd is ignored and
     * the command starts directly.
     */
    private Process executeCommand(List<String> commandList, boolean writeToFile, boolean executeCmd) throws IOException {
        ProcessBuilder processBuilder = null;
        if (writeToFile && !isWindows) {
            // Every command ever appended stays in this file until cleanUp deletes it, so each
            // later sh run replays them all.
            File extFile = new File(serverHome.getAbsolutePath() + File.separator + "ext.sh");
            LOGGER.log(Level.INFO, "Writing comman to ext.sh file ::: {0}", commandList);

            RandomAccessFile f = new RandomAccessFile(extFile.getAbsolutePath(), "rw");
            // The line separator is added only before the second and later commands, so after
            // chmod and the 7-Zip command the file holds two lines.
            if (extFile.length() != 0) {
                f.seek(extFile.length());
                f.write(System.getProperty("line.separator").getBytes());
            }
            // Each argument is written in single quotes with one space between them, so sh keeps
            // an argument that contains whitespace whole.
            for (String cmd : commandList) {
                // For example, the argument it's is written as 'it'\''s', which sh reads back as
                // it's.
                f.write(("'" + cmd.toString().replace("'", "'\\''") + "'").getBytes());
                f.write(" ".getBytes());
            }
            // Closed before sh is started so the script sees every written byte.
            f.close();
            if (executeCmd) {
                LOGGER.info("Executing all commands in ext.sh ");
                List<String> extCmdList = new ArrayList<>();
                extCmdList.add("sh");
                extCmdList.add(extFile.getAbsolutePath());
                LOGGER.log(Level.INFO, "Command to be executed ::: {0}", extCmdList);
                processBuilder = new ProcessBuilder(extCmdList);
                return processBuilder.start();
            }
            // Returned when a command is only queued; callers that queue never use the result.
            return null;
        } else {
            LOGGER.log(Level.INFO, "Command to be executed ::: {0}", commandList);
            processBuilder = new ProcessBuilder(commandList);
            return processBuilder.start();
        }
    }

    /**
     * For example, Windows with architecture "64" gives "pgsql_64_win.7z" and Linux with "32"
     * gives "pgsql_32_lin.7z".
     */
    protected String getZipFileName() {
        String zipFileName = null;
        zipFileName = isWindows ? (architecture.equals("64") ? "pgsql_64_win.7z" : "pgsql_32_win.7z") : (architecture.equals("64") ? "pgsql_64_lin.7z" : "pgsql_32_lin.7z");
        LOGGER.log(Level.INFO, "Returning zipFileName ::: {0}", zipFileName);
        return zipFileName;
    }

    /**
     * Runs dbHome/bin/postgres -V directly and returns only its first stdout line, or null when it
     * prints nothing; a missing binary makes ProcessBuilder.start throw an IOException.
     */
    private String getCurrentVersion() throws IOException, InterruptedException {
        LOGGER.info("Getting current version using 'postgres' binary.");
        List<String> commandList = new ArrayList<>();
        String postgres = buildString(dbHome.getAbsolutePath(), File.separator, "bin", File.separator, "postgres", isWindows ? ".exe" : "");
        commandList.add(postgres);
        commandList.add("-V");
        Process postgresProcess = executeCommand(commandList, false, true);
        String ipStream = new BufferedReader(new InputStreamReader(postgresProcess.getInputStream())).readLine();
        int waitFor = postgresProcess.waitFor();
        LOGGER.log(Level.INFO, "postgresProcess waitFor :: {0}", waitFor);
        // The single line has already been read, so the process is destroyed after it exits.
        postgresProcess.destroy();
        postgresProcess = null;
        LOGGER.log(Level.INFO, "Returning version {0}", ipStream);
        return ipStream;
    }

    private void stopPostgresDBServer() throws Exception {
        UpdateManagerUtil.stopDB();
    }

    /**
     * StringBuilder.append writes a null argument as "null", so a null part yields a path segment
     * "null" rather than an exception.
     */
    private String buildString(String... args) {
        StringBuilder buffer = new StringBuilder();
        for (String str : args) {
            buffer.append(str);
        }
        return buffer.toString();
    }

    /**
     * Compares plain path strings, case-sensitively and without resolving links or "..".
     */
    protected boolean handleDBMigration(String serverHome, String dbHome) {
        // This is a path prefix test. For serverHome "/opt/app", "/opt/app/pgsql" returns true and
        // "/opt/app2/pgsql" returns false.
        String prefix = serverHome.endsWith(File.separator) ? serverHome : serverHome + File.separator;
        return dbHome.startsWith(prefix);
    }

    /**
     * The property is a comma list that defaults to "9.2.1". Items are trimmed, so with
     * "9.2.1, 9.2.3" the second item matches "9.2.3".
     */
    protected boolean proceedMigration(String currentVersion, Properties props) {
        String versions = props.getProperty("db.pgsql.migrate.versions", "9.2.1");
        // Items are not trimmed here; the trim happens at the comparison below.
        List<String> versionsToBeMigrated = Arrays.asList(versions.split(","));
        LOGGER.log(Level.INFO, "Versions need to be migrated {0} to [9.2.4]", versionsToBeMigrated);
        boolean proceed = false;
        // install calls this only with a non-null version; whitespace splitting turns "postgres
        // (PostgreSQL) 9.2.1" into three tokens.
        List<String> versionTokens = Arrays.asList(currentVersion.trim().split("\\s+"));
        for (String version : versionsToBeMigrated) {
            // This is a whole-word match. "9.2.1" matches "postgres (PostgreSQL) 9.2.1", but not
            // "9.2.10".
            if (versionTokens.contains(version.trim())) {
                proceed = true;
                break;
            }
        }
        LOGGER.log(Level.INFO, "proceedMigration returns ::: {0}", proceed);
        return proceed;
    }

    /**
     * Fixed text, whatever step failed.
     */
    @Override
    public String getErrorMsg() {
        return "Error occured while migrating postgres database.";
    }

    /**
     * Returns null, so no file list is given for modification.
     */
    @Override
    public Object[] getFilesToModify() {
        return null;
    }

    /**
     * Always true, so files are always flagged for backup.
     */
    @Override
    public boolean isFilesToBeBackedUp() {
        return true;
    }

    /**
     * Copies binFile to destDir as "7za", with ".exe" on Windows; an existing target is kept, and
     * a missing destDir is created first.
     */
    private void copy7zbinary(File binFile, File destDir) throws IOException {
        File destFile = new File(destDir.getAbsolutePath() + File.separator + "7za" + (isWindows ? ".exe" : ""));
        if (destFile.exists()) {
            LOGGER.log(Level.WARNING, "7z file [{0}] already exists, hence binary file copying steps ignored.", destFile.getAbsolutePath());
            return;
        }
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        LOGGER.log(Level.INFO, "Copying {0} binary file to {1}", new Object[]{binFile.getAbsolutePath(), destFile.getAbsolutePath()});
        try {
            in = new FileInputStream(binFile);
            out = new FileOutputStream(destFile.getAbsolutePath());
            // The whole file is read into one buffer sized by available() and written out in a
            // single call.
            int availableLength = in.available();
            byte[] totalBytes = new byte[availableLength];
            in.read(totalBytes);
            out.write(totalBytes);
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * True when the OS-specific 7-Zip path property is absent, meaning the binary from the patch
     * folder is used.
     */
    private boolean isDefault7zBinFile(Properties props) {
        return isWindows ? props.getProperty("tools.7zip.win.path") == null : props.getProperty("tools.7zip.lin.path") == null;
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the remaining entries; for a plain file it just returns delete's result.
     */
    public boolean deleteDir(File fileToDelete) throws Exception {
        if (fileToDelete.isDirectory()) {
            for (File file : fileToDelete.listFiles()) {
                boolean deleteDir = deleteDir(file);
                if (!deleteDir) {
                    LOGGER.log(Level.WARNING, "Unable to delete file [{0}]", file.getAbsolutePath());
                    return deleteDir;
                }
            }
        }
        LOGGER.log(Level.FINE, "{0}", fileToDelete.getAbsoluteFile());
        return fileToDelete.delete();
    }

    /**
     * Shows a dialog when a display is available and prints to ConsoleOut otherwise.
     */
    protected void printErrorMessage(String message) {
        if (!GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(null, message);
        } else {
            ConsoleOut.println(message);
        }
    }
}

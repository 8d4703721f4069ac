package com.adventnet.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.ConfigurationParser;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.framework.utils.crypto.EnDecryptImpl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.unzip.UnzipUtil;

/**
 * RestoreSDBackup is the main class to restore all the servicedesk
 * data from the zipped file. This class will restore the table data from
 * files in the zipped folder.
 * This class contains
 * main restoreDatabase  to restore the servicedesk build
 */

public class RestoreSDBackup {

    /**
     * Set to true by main only after restoreDatabase returns normally; restoreDatabase clears it
     * itself on the failure paths, the server-running path and just before its success return.
     */
    private static boolean dataRestoreState = false;
    private static String errString = "";
    /**
     * Stays -1 until setErrorCode(0, ...) runs at the end of a successful restore; isDataRestored,
     * getErrorString and getErrorCode expose these statics.
     */
    private static int errorCode = -1;
    /**
     * Single JDBC connection used by every phase. updateSetupType, updateReportFunctionsStatus,
     * updateAttachementPathInGlobalConfig, createDynamicTables, addDynamicColumnTables and the
     * reconnect branches all reassign it, and several of them close it when they finish.
     */
    private Connection con = null;
    private Properties p = new Properties();
    /**
     * Names already handled in one pass of createTables or dropDynamicTablesForMssql; it is reset
     * before each pass, so a table reached twice through foreign keys is created or dropped only
     * once.
     */
    private ArrayList addedTableList = new ArrayList();
    /**
     * Collects the dynamic tables that createTableTest actually created; createDynamicTables loads
     * data into exactly these tables at its end.
     */
    private ArrayList dynamicTableArrayList = new ArrayList();
    /**
     * Default database name, overwritten by ConnectionUtil.getDataBase() once the connection is
     * open.
     */
    private static String dataBaseName = "assetexplorer";
    /**
     * Database server recorded in backup_info.xml; restoreUtil.replaceBSChar uses it together with
     * the current server type when rewriting each data line.
     */
    private String dataDB = null;
    private String separator = File.separator;
    private String dynamicTablesListSuffix = "DynamicTables.list";
    /**
     * While true, extractFiles writes only entries ending in filelist.txt or skippedFiles.txt, so
     * the first pass over the chosen archive yields just the part list.
     */
    private boolean isAllBackupFile = false;
    /**
     * Decided by restoreUtil.checkPartialRestore; when true, each phase consults the status file
     * to skip finished work and trims its table list.
     */
    private boolean isPartialRestore = false;
    private RestoreSDBackupUtil restoreUtil;
    /**
     * Maps a table name to its columns of data type SCHAR. Only the presence of the key is checked
     * before a data line is passed to replace_schar_values.
     */
    private HashMap<String,ArrayList<String>> scharTableCols = new HashMap<String,ArrayList<String>>();
    /**
     * Filled by getProductConfig for PostgreSQL only; ecTag, cipher and s2kmode are copied out of
     * it and spliced into every pgp_sym_encrypt call.
     */
    private HashMap<String,String> storeXMLvalues = new HashMap<String,String>();
    private String ecTag = null;
    private String cipher = null;
    private String s2kmode = null;
    /**
     * The start and end markers enclose the plain value of an encrypted column inside a .sql data
     * line; replace_schar_values swaps each marked span for an encryption call.
     */
    private String start_placeholder = "S'CHAR@N'";
    private String end_placeholder = "'S'CHAR@N";
    /**
     * Static caches filled with putAll by getProductConfig; they accumulate across calls and are
     * read only for the ECTag value and the postgres properties.
     */
    private static HashMap confNameVsValue = new HashMap();
    private static HashMap confNameVsProps = new HashMap();
    /**
     * Lower-cased .sql base names (entry name without the last ".sql") whose zip stream is closed
     * with close(true) in extractFiles. Filled from the sdp.restore.skipCRC system property.
     */
    private static ArrayList skipCRCList  = new ArrayList();
    
    
    /**
     * Constructor of this class. 
     *
     */

    public RestoreSDBackup(){
 
        try{
        	
            // Every step of restoreDatabase goes through restoreUtil. A failure here is only
            // printed, which leaves the field null.
            restoreUtil = new RestoreSDBackupUtil();
            
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Main method of this class to restore build.
     */

    public static void main(String[] args) throws Exception{

        // args[0] must name an existing file (the first backup archive) and args[1] is the restore
        // type. The restore type is handed to restoreUtil for the password prompt, production
        // confirmation, skipped-file confirmation and partial-restore decision. Any other argument
        // shape only prints a message.
        if(args.length==2 && new File(args[0]).isFile()){
            
        	RestoreSDBackup rsdp = new RestoreSDBackup();

            rsdp.restoreDatabase(args[0], args[1]);

            // Reached only when restoreDatabase returns without throwing and without its finally
            // block calling System.exit.
            dataRestoreState = true;

        }else{

            System.out.println("File not found : "+ ((args.length == 1)? args[0]:""));
        }

    }

    /**
     * This method will restore the servicedesk backup zipped file specified by the user.
     * The names of the tables to restore are taken from the table details of the database.
     * The deCompressData will decompress the files from the file . This method will close the db connection and also shutdown the db
     * after the restoration.
     */

    private void restoreDatabase(String backup_file,String restoreType) throws Exception{
		
    	// Runs before any extraction so that extractFiles can set the password on encrypted
    	// archives through restoreUtil.getBackupFilePassword().
    	restoreUtil.fetchPasswordForBackup(restoreType,backup_file);
    	// An optional comma-style list in sdp.restore.skipCRC is turned into skipCRCList. Without
    	// the property the list stays empty and every entry gets the normal close.
    	if(System.getProperty("sdp.restore.skipCRC") != null){
    		skipCRCList = restoreUtil.getSkipCRCList(System.getProperty("sdp.restore.skipCRC"));
		}
		restoreUtil.writeToLog("\nRestoring process started.");
        String sep=File.separator;

        // closeDialog marks the failure, mismatch and server-running paths; the finally block then
        // ends the JVM with status 1.
        boolean closeDialog = false;
        boolean isProduction = Boolean.FALSE;
        String connectionLogFile = null;

        try{
        	SDDataManager.setStandAlone(true);
            String urlStr = "";
        	// connectionDetails holds the request scheme at index 0 and the web port at index 1.
        	// The port must parse as an int, otherwise NumberFormatException reaches the outer
        	// catch.
        	String[] connectionDetails = restoreUtil.fetchConnectionDetails();
        	String requestScheme = connectionDetails[0];
        	int webPort = Integer.parseInt(connectionDetails[1]);
            urlStr = requestScheme+"://localhost:";
        	urlStr = FOSUtils.getInstance().getCommonServerAccessURL(urlStr, requestScheme);
            urlStr = urlStr+webPort;
            // The restore only proceeds when nothing answers at that URL; otherwise the else
            // branch reports a running server and exits.
            if (!restoreUtil.isServerAlreadyRunning(urlStr)){
                
            	// Stored and later written by updateSetupType into GlobalConfig. When false, the
            	// outgoing mail server rows are also deleted.
            	isProduction = restoreUtil.getProductionConfirmation(restoreType);       //flag to check whether production build
                System.out.println("Extracting backup file....\n");

                String dbserver = restoreUtil.getActiveDBServer();

                // On PostgreSQL the local start scripts and wrapper.conf are put in doNotReplace
                // before any extraction. canReplace then keeps the installed copies whatever
                // folder they sit in within the archive.
                if(dbserver.equals("postgres")){
                     doNotReplace.add("startDB.sh");
                    doNotReplace.add("startDB.bat");
                    doNotReplace.add("wrapper.conf");
                }
               
                
                String productHome = SDDataManager.getInstance().getRootDir();
                restoreUtil.writeToLog("Deleting previous .sql files if any");
                // Removes leftovers in the product root before extraction, so stale .sql files
                // from an earlier run cannot be loaded into this restore.
                restoreUtil.deleteDir(new File(productHome));
                
                // Removing the old skippedFiles.txt means that a copy found after the next step
                // came from this backup.
                new File(productHome+separator+"skippedFiles.txt").delete();

                // First pass: only filelist.txt and skippedFiles.txt are written out of the chosen
                // archive. The flag is turned back off so that the later part extractions write
                // every entry.
                isAllBackupFile = true;

                deCompressData(backup_file);

                isAllBackupFile = false;

                // The folder of backup_file; a bare file name resolves to the working directory.
                String back_dir1 = new File(backup_file).getAbsoluteFile().getParent();
                // Extraction target and the folder that holds filelist.txt, backup_info.xml, the
                // .sql files and the attachment zips.
                String back_dir = productHome;

                // Each filelist line is a part name resolved against the folder of the chosen
                // archive. For example, an archive at /b/x_part_1.zip and a line x_part_2.zip give
                // /b/x_part_2.zip. The first missing part logs its path and calls
                // restoreUtil.exitRestore.
                if(new File(back_dir+ separator +"filelist.txt").exists()) {
                    BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(new File(back_dir+separator+"filelist.txt"))));
                    int i=0;
                    String str[] = new String[100];
                    while(buf.ready()) {
                        str[i] = back_dir1+ separator+buf.readLine();
                        if(new File(str[i]).exists()){
                        	i++;
                        	continue;
                        }
                        restoreUtil.writeToLog("Backup File "+str[i]+ " not found. Restoration cancelled.");
                        System.out.println("*********************************************************************************");
                        System.out.println("Backup File "+str[i]+ " not found. Restoration cancelled.");
                        System.out.println("*********************************************************************************");
                        restoreUtil.exitRestore();
                    }
                    buf.close();
                    // A skippedFiles.txt packed in the backup lists files the backup left out; the
                    // user must confirm through proceedWithSkippedFiles, and a refusal removes the
                    // file and exits.
                    if(new File(back_dir+separator+"skippedFiles.txt").exists()){
                    	if(!restoreUtil.proceedWithSkippedFiles(restoreType)){
                    		new File(back_dir+separator+"skippedFiles.txt").delete();
                    		restoreUtil.exitRestore();
                    	}
                    }
                    // Second pass: every listed part, including the one the user chose if it is
                    // listed, is fully extracted into the product root.
                    for(int j=0; j<i;j++) {
                        deCompressData(str[j]);
                    }

                    restoreUtil.removeZRDuplicateFiles(productHome);
                }else{
                    restoreUtil.writeToLog("filelist.txt does not exist in the selected backup file : "+backup_file);
                    System.out.println("*********************************************************************************");
                     System.out.println("filelist.txt does not exist in the selected backup file" + backup_file);
                    System.out.println("*********************************************************************************");
                    restoreUtil.exitRestore();
                }

                restoreUtil.copySnmpConfigurationsXML(back_dir);
                

                // Build details come from the extracted backup_info.xml; build_number and
                // databaseServer are read from this map below.
                LinkedHashMap build_info = restoreUtil.getBuildInfo(back_dir+ separator +"backup_info.xml");

                // Keeps the archive path up to the last "_part_". For example,
                // "/b/full_part_1.zip" becomes "/b/full". The name must contain "_part_", since
                // lastIndexOf returns -1 otherwise and substring(0, -1) throws.
                build_info.put("backupfilename", backup_file.substring(0, backup_file.lastIndexOf("_part_")));

                dataDB = build_info.get("databaseServer").toString();
                // For MySQL and SQL Server the restored bin/startDB.bat is rewritten to match the
                // mysqld binary actually installed. Its lines are read and joined again with CRLF
                // before the text replacement.
                if(!dbserver.equals("postgres")){
                    try{
                        File startDB = new File(productHome+sep+"bin"+sep+"startDB.bat");
                        BufferedReader reader = new BufferedReader(new FileReader(startDB));
                        String line = "";
                        String oldLines = "";
                        while((line = reader.readLine())!=null){
                            oldLines = oldLines + line + "\r\n";
                        }
                        reader.close();

                        File mysql5File = new File(productHome+sep+"mysql"+sep+"bin"+sep+"mysqld.exe");
                        File mysql4File = new File(productHome+sep+"mysql"+sep+"bin"+sep+"mysqld-nt.exe");
                        // With mysql/bin/mysqld.exe present, every "mysqld-nt" becomes "mysqld".
                        // With only mysqld-nt.exe present and the script not yet naming it, every
                        // "mysqld" becomes "mysqld-nt". Both patterns contain no regex
                        // metacharacters, so replaceAll acts as a plain text replace.
                        if(mysql5File.isFile()){
                            String newLines = oldLines.replaceAll("mysqld-nt","mysqld");
                            FileWriter writer = new FileWriter(startDB);
                            writer.write(newLines);
                            writer.close();
                        }else if(mysql4File.isFile()){
                            if(oldLines.indexOf("mysqld-nt")>=0){
                                String doNothing = "";
                            }else{
                                String newLines = oldLines.replaceAll("mysqld","mysqld-nt");
                                FileWriter writer = new FileWriter(startDB);
                                writer.write(newLines);
                                writer.close();
                            }
                        }
                    }catch(IOException ioe){
                        ioe.printStackTrace();
                    }
                }

                Thread.sleep(5000);

                // First connection, opened for the active server type. deleteTableData, the
                // TableDetails/ColumnDetails load and getScharTableCols all run on it.
                con = ConnectionUtil.getConnection(dbserver);

                String confDir = productHome+sep+"conf";

                // Initialises the persistence layer from the restored conf directory.
                // RelationalAPI, DataAccess, MetaDataUtil and SchemaBrowserUtil are used by the
                // later phases.
                PersistenceInitializer.initialize(confDir);

                dataBaseName = ConnectionUtil.getDataBase();
                
                LinkedHashMap restoreStatus = null;		// Map containing Partial Restore details.

                // Table names come from the TableDetails metadata of the current database. An
                // empty or null list means the schema was never created, and the restore exits.
                List tables = ConnectionUtil.getTbLstFrTDetails();

                if(tables == null || tables.isEmpty()){
                    restoreUtil.writeToLog("0 tables found...Please start and stop the server once and then try to restore the backup data...");
                    System.out.println("*********************************************************************************");
                    System.out.println("0 tables found...Please start and stop the server once and then try to restore the backup data...");
                    System.out.println("*********************************************************************************");
                    restoreUtil.exitRestore();
                }
                // Independent tables are loaded last, after temp cleanup and on a fresh
                // connection. restoreTableData also skips the status-file update for them.
                List independent_tables = restoreUtil.getIndependentTables();
                restoreUtil.writeToLog("\n List of Independent Tables : " + independent_tables);

                // Check whether build number of current package and backup zip is compatible
                int build_number = Integer.parseInt(build_info.get("build_number").toString());
                int build_no = Integer.parseInt(SDDataManager.getInstance().getBuildNumber());
                if(build_number == build_no){
                	
                	// restoreStatus is read from the status file of an earlier run. It supplies
                	// failuretable and restoredtables here, and it lets skipTables decide per
                	// phase.
                	restoreStatus = restoreUtil.getRestoreStatusDetails();
                	
                	isPartialRestore = restoreUtil.checkPartialRestore(build_info, restoreStatus, restoreType);
                	
                	// When skipDataRestore says the data phases are done, only the status file is
                	// recreated; attachment extraction and the independent tables still run below.
                	if(restoreUtil.skipDataRestore(isPartialRestore, restoreStatus)){
                		restoreUtil.createStatusFile(backup_file,dbserver,dataBaseName);
                	}
                	else{

                		if(isPartialRestore){
                			restoreUtil.writeToLog("\nPartial Restore Initiated.\n");
                		}
                		else{
                			restoreUtil.writeToLog("\nFull Restore Initiated.\n");
                			// A full restore starts a fresh status file from build_info, so later
                			// phase markers describe this run only.
                			restoreUtil.createNewStatusFileContents(build_info);
                		}
                		System.out.println("\n\nPlease wait ! Deleting table data in Progress..");
                		System.out.println("0-----------------------50------------------------100(%)");
                		restoreUtil.createStatusFile(backup_file,dbserver,dataBaseName);
                		/**
                		 * Deleting table data:
                		 * when a partial restore is continued, only the failure table is deleted;
                		 * otherwise the previously restored tables or all tables are deleted
                		 * and TableDetails / ColumnDetails are restored first.
                		 */
                		if(isPartialRestore && restoreUtil.continuePartialRestore()){
                			// Only the table recorded as failed is emptied. With no recorded name
                			// the list is empty, and deleteTableData then only switches
                			// constraints off and on for all tables.
                			restoreUtil.writeToLog("\nDeleting failure table...\n");
                			String toDeleteTable = (String)restoreStatus.get("failuretable");
                			List<String> toDelete = new ArrayList<String>();
                			if(toDeleteTable != null && !"".equals(toDeleteTable)){
                				toDelete.add(toDeleteTable);
                			}
                			deleteTableData(dbserver, toDelete, tables);
                			restoreUtil.updateStatusFile("removefailuretable");
                		}
                		else{
                			// For a partial restore that is not continued, restoredtables from the
                			// status must be a non-null list; an empty list skips deletion. Any
                			// other case empties every table in reverse list order.
                			if(!restoreUtil.continuePartialRestore()){
                				restoreUtil.writeToLog("\nDeleting previously restored tables...\n");
                				ArrayList<String> restoredTables = (ArrayList<String>)restoreStatus.get("restoredtables");
                				if(restoredTables.size() > 0){
                					deleteTableData(dbserver, restoredTables, tables);
                				}
                			}
                			else{
                				restoreUtil.writeToLog("\nDeleting all tables...\n");
                				deleteTableData(dbserver, tables, tables);
                			}

                			// TableDetails and ColumnDetails are loaded before everything else
                			// because getScharTableCols joins them and createTableTest queries
                			// TableDetails. They are then dropped from tables so the default pass
                			// does not load them twice.
                			List tableList = new ArrayList();
                			tableList.add("TableDetails");
                			tableList.add("ColumnDetails");

                			restoreTableData(dbserver,tableList,null);

                			tables.remove("TableDetails");
                			tables.remove("ColumnDetails");
                		}
                		
                		/**
                		 * Default tables are restored first, then the dynamic tables are created and restored,
                		 * and the dynamic column tables are restored at the end.
                		 */
                		// Encrypted (SCHAR) column details
                		scharTableCols = getScharTableCols();
                		// Only PostgreSQL needs the key and cipher settings. SQL Server rows are
                		// encrypted by the symmetric key that restoreTableData opens on its own
                		// connection.
                		if("postgres".equals(dbserver)){
                		storeXMLvalues = getProductConfig();
                		ecTag = storeXMLvalues.get("ecTag");
                		cipher = storeXMLvalues.get("cipher");
                		s2kmode = storeXMLvalues.get("s2k-mode");
                		}
                			// Restores the DynamicTables table (unless a partial restore has
                			// already done so) and returns its rows as table name to module, plus
                			// two fixed entries.
                			LinkedHashMap dynamicTablesHM = dynamicTablesList(dbserver);
                		
                		// These 11 tables are dropped, recreated from the current Helpdesk
                		// definition and loaded in the last data phase, after the dynamic tables
                		// exist.
                		List dynamicColumnTables = new ArrayList();
                		dynamicColumnTables.add("WorkOrder_Fields");
                		dynamicColumnTables.add("SWorkOrder_Fields");
                		dynamicColumnTables.add("Arc_WorkOrder_Fields");
                		dynamicColumnTables.add("WorkOrder_Multi_Fields");
                		dynamicColumnTables.add("SWorkOrder_Multi_Fields");
                		dynamicColumnTables.add("Arc_WorkOrder_Multi_Fields");
                		dynamicColumnTables.add("ServiceCatalog_Fields");
                		dynamicColumnTables.add("SServiceCatalog_Fields");
                		dynamicColumnTables.add("Arc_ServiceCatalog_Fields");
                		
                		dynamicColumnTables.add("Project_Fields");
                		dynamicColumnTables.add("ProjectTemplate_Fields");
                		
                		
                		if(!restoreUtil.skipTables(isPartialRestore, restoreStatus,"default")){
                			if(isPartialRestore){
                				// For a partial restore, restoreUtil trims the tables list in
                				// place according to the status, so finished tables are not loaded
                				// again.
                				restoreUtil.updateTableListForPartialRestore(tables, restoreStatus);
                			}
                			// Dynamic column tables are skipped while restoring the default tables
                			dynamicTablesHM.put("WorkOrder_Fields","Helpdesk");
                			dynamicTablesHM.put("SWorkOrder_Fields","Helpdesk");
                			dynamicTablesHM.put("Arc_WorkOrder_Fields","Helpdesk");
                			System.out.println("\n\nPlease wait ! Restoring in Progress...................");
                			dynamicTablesHM.put("WorkOrder_Multi_Fields","Helpdesk");
                			dynamicTablesHM.put("SWorkOrder_Multi_Fields","Helpdesk");
                			dynamicTablesHM.put("Arc_WorkOrder_Multi_Fields","Helpdesk");
                			
                			dynamicTablesHM.put("ServiceCatalog_Fields","Helpdesk");
                			dynamicTablesHM.put("SServiceCatalog_Fields","Helpdesk");
                			dynamicTablesHM.put("Arc_ServiceCatalog_Fields","Helpdesk");
                			
                			dynamicTablesHM.put("Project_Fields","Helpdesk");
                			dynamicTablesHM.put("ProjectTemplate_Fields","Helpdesk");
                			
                			restoreTableData(dbserver,tables,dynamicTablesHM);
                			
                			// Marks the default phase as finished, so a later partial restore can
                			// skip it through skipTables.
                			restoreUtil.updateStatusFile("defaulttablecompleted");			// Updating status details as default table completed.
                			
                			dynamicTablesHM.remove("WorkOrder_Fields");
                			dynamicTablesHM.remove("SWorkOrder_Fields");
                			dynamicTablesHM.remove("Arc_WorkOrder_Fields");
                			
                			dynamicTablesHM.remove("WorkOrder_Multi_Fields");
                			dynamicTablesHM.remove("SWorkOrder_Multi_Fields");
                			dynamicTablesHM.remove("Arc_WorkOrder_Multi_Fields");
                			
                			dynamicTablesHM.remove("ServiceCatalog_Fields");
							dynamicTablesHM.remove("SServiceCatalog_Fields");
							dynamicTablesHM.remove("Arc_ServiceCatalog_Fields");
							
                			dynamicTablesHM.remove("Project_Fields");
                			dynamicTablesHM.remove("ProjectTemplate_Fields");
                		}
                		// Both calls close con; updateSetupType opens its own connection, and
                		// updateReportFunctionsStatus replaces con without closing the previous
                		// one first.
                		updateSetupType(isProduction);
                		updateReportFunctionsStatus(dbserver);
                		
                		System.out.println("\n\nPlease wait ! creating dynamic table in Progress...................");
                		// Loads all data dictionaries, which createDynamicTables and
                		// addDynamicColumnTables read through SchemaBrowserUtil.getDataDictionary.
                		SchemaBrowserUtil.loadAllDDs();
                		
                		if(!restoreUtil.skipTables(isPartialRestore, restoreStatus,"dynamic")){
                			if(isPartialRestore){
                				// Unlike the default phase, the trimmed map is the return value
                				// and replaces dynamicTablesHM.
                				dynamicTablesHM = restoreUtil.updateTableListForPartialRestore(dynamicTablesHM, restoreStatus);
                			}
                			createDynamicTables(dbserver,dynamicTablesHM);
                			restoreUtil.updateStatusFile("dynamictablecompleted");
                		}
                		if(!restoreUtil.skipTables(isPartialRestore, restoreStatus,"dynamiccolumn")){
                			if(isPartialRestore){
                				restoreUtil.updateTableListForPartialRestore(dynamicColumnTables, restoreStatus);
                			}
                			// Drops and recreates each dynamic column table from the Helpdesk data
                			// dictionary and then loads its rows.
                			addDynamicColumnTables(dynamicColumnTables,dbserver);
                			restoreUtil.updateStatusFile("dynamiccolumncompleted");
                		}
                	}
                	
                	//Restoring FileAttachments.zip
                	FileInputStream fis = null;
					try{
						// FileAttachmentPath.properties gives AttachmentPath and
						// FileAttachmentsNumber. A missing or non-numeric count throws
						// NumberFormatException, which is logged and rethrown by the catch below.
						String defaultPath = productHome;
						File attachmentPathFile = new File(defaultPath+sep+"FileAttachmentPath.properties");

						if(attachmentPathFile.exists()){
							fis = new FileInputStream(attachmentPathFile);
							Properties prop = new Properties();
							prop.load(fis);
							String attachmentPath = prop.getProperty("AttachmentPath");
							String fAnumStr = prop.getProperty("FileAttachmentsNumber");
							Integer fAnum = Integer.parseInt(fAnumStr);
							File extractInPath = null;
							File networkPath = new File(attachmentPath);

							// Attachments are written to AttachmentPath when it is writable.
							// Otherwise they go to the product root, and GlobalConfig is changed
							// to that canonical path.
							if(networkPath.canWrite()){
								extractInPath = networkPath;
							}
							else{
								extractInPath = new File(defaultPath);
								updateAttachementPathInGlobalConfig(extractInPath.getCanonicalPath());
							}
							File fileAttachmentZip = new File(defaultPath+separator+"FileAttachments1.zip");
							// The counter moves only in the last statement of the body. With a
							// count of 3 it tries FileAttachments1.zip, 2 and 3 in the product
							// root, skips any that are missing, and stops once i reaches 4.
							for(int i=1; i<=fAnum.intValue(); ){
								if(fileAttachmentZip.exists()){
									extractBackupFile(fileAttachmentZip,extractInPath);
								}
								fileAttachmentZip = new File(defaultPath+sep+"FileAttachments"+(++i)+".zip");
							}
						}
						else{
							// Without the properties file, GlobalConfig points attachments at the
							// product root.
							updateAttachementPathInGlobalConfig(new File(defaultPath).getCanonicalPath());
						}
					}
					catch(Exception exp){
						restoreUtil.writeToLog("\nException while extracting file attachments zip file - "+exp.getMessage());
						throw exp;
					}
					finally{
						if(fis != null){fis.close();}
					}
					
					System.out.println("\n deleting temp files.....");
					// Temp files are cleared and the status file deleted before the independent
					// tables, so an interruption from here on does not trigger a partial restore
					// on the next run.
					restoreUtil.deleteDir(new File(back_dir), true);
					restoreUtil.deleteStatusFile();
					System.out.println("\n Tables are restored successfully.....");
					System.out.println("\n Independent Tables are yet to be restored, you can kill the process which won't cause any interrupt in starting the build.....");

					restoreUtil.writeToLog("\n Independent Tables : "+independent_tables);
					restoreUtil.writeToLog("\n Independent Tables processing ....\n ");
					// fresh connection for restoring the independent tables
					if(con != null && !con.isClosed()){
						con.close();
					}
					con = RelationalAPI.getInstance().getConnection();
					restoreTableData(dbserver, independent_tables,null);
					System.out.println("\n tables are restored successfully.....");
					// Second cleanup of the extraction folder, this time without the extra flag,
					// once the independent tables' .sql files have been read.
					restoreUtil.deleteDir(new File(back_dir));
					errString="Data restored successfully";
					setErrorCode(0,errString);
					dataRestoreState = false;
				} else{
					System.out.println("Backup build number not compatible with existing build");
					System.out.println("Backup build number not compatible with existing build"+"\n");
					restoreUtil.deleteDir(new File(back_dir));
					closeDialog = true;
				}
            }else{
                // Server-running path: errString names the product through SDDataManager, and
                // exitRestore is called before closeDialog is set.
                dataRestoreState = false;
                errString="Cannot restore data when "+ SDDataManager.getInstance().getProductName();
                errString=errString+" server is running. \n Please try again after shutting down the server.\n";
                System.out.println("");
                System.out.println("****************************************************");
                System.out.println("SEVERE : Server is running...please stop the server");
                System.out.println("****************************************************");
                restoreUtil.exitRestore();
                closeDialog = true;
            }
        }catch(Exception e){
            // Any exception from the steps above is written to restoreUtil's log stream and the
            // console. It is not rethrown, so with closeDialog set the finally block ends the JVM.
            ConnectionLogger.log(ConnectionLogger.LogType.restore_ends,"Exception Occured. "+connectionLogFile);
            e.printStackTrace(new PrintWriter(restoreUtil.logout));
            e.printStackTrace();
            dataRestoreState = false;
            System.out.println("Unable to restore database : "+e.getMessage());
            System.out.println(e.getMessage()+"\n");
            closeDialog = true;
          }finally {
            	// Runs on every path: the connection, the log stream and the database are shut
            	// down, and the JVM exits with status 1 on the failure, mismatch and
            	// server-running paths.
            	if(con != null){
            		con.close();
            	}
            	restoreUtil.closeStream();
            	ConnectionUtil.shutDownDB();
            	if(closeDialog){
            		System.exit(1);
            	}
        }
        // Reached only when the finally block did not exit, that is after a successful or skipped
        // data restore.
        FOSUtils.getInstance().fosPostRestoreTask();
    }

    
    /**
	 * This method is used to update reportfunction status in restored build. 
	 */
    private void updateReportFunctionsStatus(String dbserver) throws Exception{
    	// Replaces con with a new connection and closes it in finally, so con is closed after this
    	// call.
    	con = RelationalAPI.getInstance().getConnection();
    	// Only PostgreSQL maps to POSTGRESQLDB; every other server type, MySQL included, updates
    	// the MSSQLDB row. A failed update is only printed.
    	String dbType = "POSTGRESQLDB";
    	if(!dbserver.equals("postgres")){
    		dbType = "MSSQLDB";
    	}
		Statement stmt = null;
		try
		{
			stmt = con.createStatement();
			String postQuery = "UPDATE GlobalConfig SET PARAMVALUE='false' WHERE CATEGORY='"+dbType+"' AND PARAMETER='FUNCTIONS';";
			stmt.executeUpdate(postQuery);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(stmt != null){
				stmt.close();
			}
			if(con != null){
				con.close();
			}
		}
    }

	/**
	 * Writes the production flag into GlobalConfig on its own connection and closes it. Errors are
	 * printed, not thrown, so the restore continues.
	 */
	private void updateSetupType(boolean isProduction) throws Exception
	{ 
		// An open con from the previous phase is closed before a fresh RelationalAPI connection
		// replaces it.
		if(con != null && !con.isClosed()){
			con.close();
		}
		con = RelationalAPI.getInstance().getConnection();
		Statement stmt = null;
		String posQuery = null;
		try
		{
			stmt =  con.createStatement();
			// The boolean is concatenated as the text "true" or "false" into PARAMVALUE.
			posQuery = "UPDATE GlobalConfig SET PARAMVALUE='"+isProduction+"' WHERE CATEGORY='BUILDTYPE' AND PARAMETER='ISPRODUCTION';";
			stmt.executeUpdate(posQuery);
			// A non-production restore empties outgoingmailserver.
			if(!isProduction){
				posQuery = "delete from outgoingmailserver";
				stmt.executeUpdate(posQuery);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if(con != null)
			{
				try
				{
					con.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}  

    private void restoreTableData(String dbserver,List tables, LinkedHashMap dynamicTablesHM) throws Exception{
    	// Short form with no independent-table filter.
    	restoreTableData(dbserver,tables,dynamicTablesHM,null);
    }

    /**
     * Method to restore table data from file to the db.
     * This method will take file names with the extension *.sql and restore the data
     * into the db in batches with the size of buffer_size
     */

    private void restoreTableData(String dbserver,List tables, LinkedHashMap dynamicTablesHM,List independentTables) throws Exception{

        // An empty list returns at once, before any statement is prepared or constraints are
        // touched.
        if(tables.isEmpty()){
        	return;
        }
        // removeAll changes the caller's list as well.
        if(independentTables != null){
        	tables.removeAll(independentTables);
        }

        // sdp.restore.error.ignoretables lists tables whose rows are run one at a time with
        // failures printed and skipped. Entries are split on commas and empty pieces dropped but
        // not trimmed; they are matched against the lower-cased table name. For example,
        // "workorder,,notes" gives [workorder, notes].
        String tmp = System.getProperty("sdp.restore.error.ignoretables");

        Vector error_tables = null;
        ArrayList skipTables = new ArrayList();

        if(tmp != null){
            System.out.println("Error Tables : "+tmp);
            restoreUtil.writeToLog("Error Tables : "+tmp);
            String  tables_tmp[] = tmp.split(",");
            int size = tables_tmp.length;
            error_tables = new Vector(size);
            for(int i=0; i<size;i++){
                if(!tables_tmp[i].trim().equals("")){
                    error_tables.add(tables_tmp[i]);
                }
            }
        }

        // The batch threshold counts characters of data lines. sdp.restore.buffersize_kb=64 gives
        // 65536; a value that does not parse leaves 10240.
        long buffer_size = 10*1024;  // default 10 Kb

        String bsize  = System.getProperty("sdp.restore.buffersize_kb");

        if(bsize != null && !bsize.trim().equals("")){
            try{
            	buffer_size = Long.parseLong(System.getProperty("sdp.restore.buffersize_kb"))*1024;
            }
            catch(Exception e){
            	
            }
        }

        Statement stmt =  null;
        // The open and close statements for the SQL Server symmetric key are prepared on the
        // current connection; they are executed only when dbserver is "mssql".
        PreparedStatement stmt2= con.prepareStatement("OPEN SYMMETRIC KEY ZOHO_SYMM_KEY DECRYPTION BY CERTIFICATE ZOHO_CERT");
        PreparedStatement stmt3 = con.prepareStatement("CLOSE SYMMETRIC KEY ZOHO_SYMM_KEY");
        try{

            // Auto-commit is off, so each batch is committed explicitly once the threshold is
            // passed, and the rest is committed per file.
            con.setAutoCommit(false);

            // disableConstraints can replace con on PostgreSQL, so stmt is created only after it.
            // The returned names are tables whose triggers could not be disabled;
            // enableConstraints leaves them alone.
            skipTables = disableConstraints(dbserver,tables);

            stmt = con.createStatement();
            int size = tables.size();
            String path = SDDataManager.getInstance().getRootDir()+separator;
            System.out.println("0-----------------------50------------------------100(%)");
            // One '=' is printed after every div tables. For example, 200 tables give div 4 and 50
            // marks; fewer than 50 tables give div 0 and no marks from this method.
            int div = size/50;

            String active_table = null;
            // Lower-cased keys of dynamicTablesHM, so a table is skipped whatever the case of its
            // name.
            ArrayList<String> dynamicTableList = new ArrayList<String>();
            if(dynamicTablesHM != null){
            	Iterator it = dynamicTablesHM.keySet().iterator();
            	while(it.hasNext()){
            		dynamicTableList.add(it.next().toString().toLowerCase());
            	}
            }

            //Opening the symmetric key
            if("mssql".equals(dbserver)){
            	open_symmetrickey(stmt2);
            }
            // Each table may be split across <table>.sql, <table>_1.sql, <table>_2.sql and so on,
            // and the do-while walks them. Each name is tried as written and then in lower case,
            // and the walk stops at the first missing index.
            for(int i =0 ;i< size;i++){
            	String file = null;
                boolean recursive = false;
                int extCount = 0;
                long size_bytes = 0;
                do{

                	active_table = tables.get(i).toString();

                	restoreUtil.writeToLog("\n"+active_table);

                	// Only the first file is checked here; if neither case variant exists, break
                	// leaves the do-while and the table is skipped without a progress mark.
                	if(extCount == 0){
                		file = path+active_table+".sql";
                		if(!new File(file).exists()){
                			file = path+active_table.toLowerCase()+".sql";
                		}
                		if(!new File(file).exists()){
                			break;
                		}
                	}

                	// Tables named in dynamicTablesHM are left for createDynamicTables, which
                	// drops, recreates and loads them itself.
                	if((dynamicTablesHM!= null) && dynamicTableList.contains(active_table.toLowerCase())){
                		break;
                	}

                	List independent_tables = restoreUtil.getIndependentTables();
                	// Records the current table in the status file once per table (not per split
                	// file) so a failure can be resumed. Independent tables are not recorded, and
                	// a status write error is only logged.
                	if(extCount==0 && !independent_tables.contains(active_table)){
                		try{
                			restoreUtil.updateStatusFile("updatecurrenttable",active_table);
                		}catch(Exception e){
                			restoreUtil.writeToLog("Exception while trying to update status file : "+e.getMessage());
                		}
                	}
                	// Files are read as UTF-8. The first line is the statement prefix and each
                	// later line is appended to it to form one statement.
                	BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));

                	String header = in.readLine();
                	// Double quotes around identifiers in the prefix are stripped for every server
                	// but PostgreSQL.
                	if(!"postgres".equals(dbserver) && (header != null)){
                		header = header.replaceAll("\"","");
                	}
                	// A file with no lines closes and counts toward progress. continue in a
                	// do-while jumps to the condition, and with recursive false the table's later
                	// split files are not read.
                	if(header == null){

                		in.close();
                		recursive = false;
                		if(div!=0 && ((i+1)%div==0)){
                			System.out.print("=");
                		}
                		continue;
                	}

                	String line = in.readLine();

                	// size_bytes starts with the length of the first data line and grows by each
                	// line read, feeding the batch threshold.
                	size_bytes = line.length();

                	try{

                		// Ignore-error path: auto-commit is switched on so every row commits
                		// alone. A failing row prints its message, then con and stmt are rebuilt
                		// and the next line is read.
                		if(error_tables != null && (error_tables.contains(active_table.toLowerCase()))){

                			con.setAutoCommit(true);
                			if("mssql".equals(dbserver)){
                				while(line != null){
                					if(scharTableCols.containsKey(active_table)){
                						line = replace_schar_values(dbserver,line);
                					}
                					line = restoreUtil.replaceUnwantedChar(line);
            						line = line.replaceAll("--D--","");
            						try{
                						// The key is opened again before every row, so it is also
                						// open on a connection rebuilt after an error.
                						stmt2.execute();
                						stmt.executeUpdate(header + restoreUtil.replaceCRTF(line));
                					}catch(Exception e){
                						System.out.println("Error ignored = " + e.getMessage());
                						if(con != null){
                							try {
                								stmt.close();
                							} catch(Exception exp){}
                							try {
                								con.close();
                							} catch(Exception exp){}
                							// A new connection is opened after a failed row, and
                							// the key statements are prepared again on it.
                							con = ConnectionUtil.getConnection(dbserver);
                							stmt = con.createStatement();
                							stmt2 = con.prepareStatement("OPEN SYMMETRIC KEY ZOHO_SYMM_KEY DECRYPTION BY CERTIFICATE ZOHO_CERT");
                							stmt3 = con.prepareStatement("CLOSE SYMMETRIC KEY ZOHO_SYMM_KEY");
                						}
                				    }
                					line = in.readLine();
                				}
                			}
                			else{
                				while(line != null){
                					line = restoreUtil.replaceUnwantedChar(line);
            						try{
            							if(scharTableCols.containsKey(active_table)){
            								line = replace_schar_values(dbserver,line);
            							}
                						// Drops the N prefix that marks Unicode literals, which
                						// only SQL Server uses. For example, "(1, N'abc')" becomes
                						// "(1, 'abc')".
                						stmt.executeUpdate(header + line.replaceAll(", N'",", '"));
                					}catch(Exception e){
                						System.out.println("Error ignored = " + e.getMessage());
                						if(con !=null){
                							try {
                								stmt.close();
                							} catch(Exception exp){}
                							try {
                								con.close();
                							} catch(Exception exp){}
                							con = ConnectionUtil.getConnection(dbserver);
                							stmt = con.createStatement();
                							// A rebuilt MySQL session starts with foreign key
                							// checks on, so they are switched off again for the
                							// rows that follow.
                							if("mysql".equals(dbserver)){
                								stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
                							}
                						}
                				    }
                					line = in.readLine();
                				}
                			}

                			// Back to manual commits for the following batched tables.
                			con.setAutoCommit(false);
                		}else{
                			if("mssql".equals(dbserver))
                			{
                				// SQL Server batch order per line: SCHAR rewrite,
                				// unwanted-character cleanup, "--D--" removal, replaceBSChar, then
                				// replaceCRTF on the appended line. The batch is flushed once
                				// size_bytes passes buffer_size. With lines of 4000 characters and
                				// a 10240 threshold, the counter reaches 12000 after the third
                				// line, so three rows go out in one batch and the counter resets.
                				while(line != null){
                					if(scharTableCols.containsKey(active_table)){
                						line = replace_schar_values(dbserver,line);
                					}
                					line = restoreUtil.replaceUnwantedChar(line);
            						line = line.replaceAll("--D--","");
            						line = restoreUtil.replaceBSChar(line,active_table,dbserver,dataDB);
                					stmt.addBatch(header + restoreUtil.replaceCRTF(line));
                					if(size_bytes > buffer_size){
                						stmt.executeBatch();
                						con.commit();
                						size_bytes = 0;
                					}
                					line = in.readLine();
                					if(line != null){
                						size_bytes+=line.length();
                					}
                				}
                			}
                			else{
                				// Other servers apply cleanup and replaceBSChar before the SCHAR
                				// rewrite, turn "--D--" into "-", and drop the N prefix before
                				// batching.
                				while(line != null){
                					line = restoreUtil.replaceUnwantedChar(line);
                					line = restoreUtil.replaceBSChar(line,active_table,dbserver,dataDB);
                					if(scharTableCols.containsKey(active_table)){
                						line = replace_schar_values(dbserver,line);
                					}
                					line = line.replaceAll("--D--","-");
                					stmt.addBatch(header + line.replaceAll(", N'",", '"));
                					if(size_bytes > buffer_size){
                						stmt.executeBatch();
                						con.commit();
                						size_bytes = 0;
                					}
                					line = in.readLine();
                					if(line != null){
                						size_bytes+=line.length();
                					}
                				}
                			}
                		}

                	}catch(Exception ex){
                		System.out.println("QUERY = " + hideEncryptionKey(header + line));
                		restoreUtil.writeToLog("QUERY = " + hideEncryptionKey(header + line));
                		in.close();
                		throw ex;
                	}
                	// Ignore-error tables have already committed row by row. Other tables flush
                	// whatever is left in the batch once the file ends.
                	if((error_tables != null && (error_tables.contains(active_table.toLowerCase())))){

                	}else{
                		if(size_bytes > 0){
                			try{
                				stmt.executeBatch();
                				con.commit();
                			}catch(Exception ex){
                				System.out.println("QUERY = " + hideEncryptionKey(header + line));
                				restoreUtil.writeToLog("QUERY = " + hideEncryptionKey(header + line));
                				ex.printStackTrace();
                				in.close();
                				throw ex;
                			}
                		}
                	}
                	in.close();

                	if(div!=0 && ((i+1)%div==0)){
                		System.out.print("=");
                	}
                	// Moves to the next split file; recursive stays true only while
                	// <table>_<n>.sql exists in either case.
                	extCount++;
                	file = path + active_table+"_"+extCount+".sql";
                	if(!new File(file).exists()){
                		if(!new File(path + active_table.toLowerCase()+"_"+extCount+".sql").exists()){
                			recursive = false;
                		}else{
                			file = path + active_table.toLowerCase()+"_"+extCount+".sql";
                			recursive = true;
                		}
                	}else{
                		recursive = true;
                	}
                }while(recursive);
            }
            // Constraints are switched back on for the same list, and the final commit covers the
            // last statements.
            enableConstraints(dbserver,tables,skipTables);
            con.commit();
        }catch(Exception e){
            throw e;
        }finally{
        	//Closing the symmetric key
        	if("mssql".equals(dbserver)){
        		try{
        	close_symmetrickey(stmt3);
        		}catch(Exception e){
        			e.printStackTrace();
        		}
        	}
        	if(stmt != null){
            	stmt.close();
            }
        	if(stmt2 != null){
        		try{
        	stmt2.close();
        		}catch(Exception e){
        		e.printStackTrace();	
        		}
        	}
        	if(stmt3 != null){
        		try{
        			stmt3.close();
        		}catch(Exception e){
            		e.printStackTrace();      		
            	}
        	}
        }
    }

    /**
     * Masks the encryption key in a query before it is logged.
     */
    private String hideEncryptionKey(String query){
    	// Every occurrence of the literal key text is replaced by "*****"; a null query or an
    	// unset or empty key leaves the text unchanged.
    	if(query == null || ecTag == null || ecTag.isEmpty()){
    		return query;
    	}
    	return query.replace(ecTag, "*****");
    }

    /**
     * Method to disable the foreign key checks on the given tables of the db
     * before inserting data into the table
     */

    private ArrayList disableConstraints(String dbserver,List tables) throws Exception {

        int size = tables.size();
        Statement stmt = null;
        ArrayList skipTables = new ArrayList();
        try{

            // Disabling runs with auto-commit off on the current con; the caller commits later.
            con.setAutoCommit(false);

            stmt = con.createStatement();

            if("mysql".equals(dbserver)){

                stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
            }else if("mssql".equals(dbserver)){
                for(int i=size-1; i >= 0 ;i--){
                    try{
                        // A SQL Server table that cannot be altered is silently passed over.
                        stmt.executeUpdate("ALTER TABLE "+tables.get(i)+"  NOCHECK CONSTRAINT ALL");
                    }catch(Exception e){

                    }
                }
            }else if("postgres".equals(dbserver)){
                for(int i=size-1; i >= 0 ;i--){
                    try{
                        // PostgreSQL's DISABLE TRIGGER ALL also covers the internal triggers that
                        // enforce foreign keys.
                        stmt.executeUpdate("ALTER TABLE "+tables.get(i)+"  DISABLE TRIGGER ALL");
                    }catch(Exception ex){
                    	// After a failed statement PostgreSQL rejects further statements in the
                    	// same transaction. The table is therefore recorded in skipTables, and a
                    	// new connection with auto-commit off replaces con before the loop
                    	// continues.
                    	restoreUtil.writeToLog("Table "+tables.get(i)+"does not exist in database. Reconnecting...\n");
                    	skipTables.add((String)tables.get(i));
                    	if(con != null){
                    		try {
                    			stmt.close();
                    		} catch(Exception exp){}
                    		try {
                    			con.close();
                    		} catch(Exception exp){}
                    		
                    		con = ConnectionUtil.getConnection(dbserver);
                    		con.setAutoCommit(false);
                    		stmt = con.createStatement();
                    	}
                    }
                }
            }
            // The list is never null; callers pass it to enableConstraints so those names are not
            // altered again.
            return skipTables;
        }catch (Exception e){
            System.out.println("Error while disabling triggers : "+e.getMessage());
            e.printStackTrace(new PrintWriter(restoreUtil.logout));
            e.printStackTrace();
            throw e;
        }finally{
        	if(stmt != null){
                stmt.close();
            	}
        }
        	
    }


    /**
     * Method to enable the foreign key checks on the given tables of the db
     * after inserting data into the table
     */

    private void enableConstraints(String dbserver,List tables, ArrayList skipTables) throws Exception {

        int size = tables.size();
        Statement stmt = null;
        try{

            con.setAutoCommit(false);

            stmt = con.createStatement();

            if("mysql".equals(dbserver)){

                stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 1");
            }else if("mssql".equals(dbserver)){
                for(int i=size-1; i >= 0 ;i--){
                    try{
                        stmt.executeUpdate("ALTER TABLE "+tables.get(i)+"  CHECK CONSTRAINT ALL");
                    }catch(Exception e){

                    }

                }
            }else if("postgres".equals(dbserver)){
                for(int i=size-1; i >= 0 ;i--){
                    try{
                    	// On PostgreSQL, tables recorded by disableConstraints are skipped; a null
                    	// skipTables enables nothing there.
                    	if((skipTables!=null) && !skipTables.contains(tables.get(i).toString())){
                    stmt.executeUpdate("ALTER TABLE "+tables.get(i)+"  ENABLE TRIGGER ALL");
                    	}
                    }catch(Exception ex){
                    	// As in disableConstraints, a failed statement causes a new connection
                    	// with auto-commit off before the loop goes on.
                    	restoreUtil.writeToLog("Table "+tables.get(i)+"does not exist in database. Reconnecting...\n");
                    	if(con != null){
                    		try {
                    			stmt.close();
                    		} catch(Exception exp){}
                    		try {
                    			con.close();
                    		} catch(Exception exp){}
                    		
                    		con = ConnectionUtil.getConnection(dbserver);
                    		con.setAutoCommit(false);
                    		stmt = con.createStatement();
                    	}
                    }
                }
            }


        }catch (Exception e){

            System.out.println("Error while enabling triggers : "+e.getMessage());
            e.printStackTrace(new PrintWriter(restoreUtil.logout));
            e.printStackTrace();
            throw e;
        }finally{
            if(stmt != null){
                stmt.close();
            }
        }
    }


    /**
     * Method to delete the data of the given tables before restoring the real data
     */

    private void deleteTableData(String dbserver, List delTables, List tables) throws Exception{

        String str = null;
        String tmp = null;
        Statement stmt = null;
        boolean flag = false;
        ArrayList skipTables = new ArrayList();

        try{

            con.setAutoCommit(false);

            // Constraints are disabled for every known table, not just the ones being emptied, and
            // the returned skip list is used for both deleting and re-enabling.
            skipTables = disableConstraints(dbserver,tables);
            
            int divider = 0;
            int size2 = delTables.size();
            divider = size2/50;

            stmt = con.createStatement();

            String deleteStr = "delete from ";

            for(int i=size2-1; i >= 0 ;i--){

                // divider = size/50 prints about 50 marks over the loop. For example, 100 tables
                // give divider 2 and a mark at every even index; below 50 tables the 50 marks are
                // printed after the loop.
                if((divider != 0) && ((i%divider)==0)){

                    System.out.print("=");
                }
                // Tables whose triggers could not be disabled on PostgreSQL are not deleted.
                if(skipTables != null && !skipTables.contains((String)delTables.get(i))){
                tmp = (String)delTables.get(i);
                str = (deleteStr+tmp);

                try{
                    stmt.executeUpdate(str);

                }catch(SQLException e){
                    System.out.println(e.getMessage()+" : "+str+"\n");
                    flag = true;
                }
            }
            }
            if(divider == 0){
                for(int i=0; i < 50 ;i++){
                    System.out.print("=");
                }
            }

            enableConstraints(dbserver,tables,skipTables);

            con.commit();


            System.out.println("");
            if(flag){
                System.out.println("Error occured while deletion of all table");
                System.out.println(" data please see the error log");
            }

        }catch(Exception e){
            throw e;
        }finally{
            if(stmt != null){
                stmt.close();
            }
        }

    }

    /**
     * This method decompress the data from the backup zipped file. This method will be called by restoreDatabase method
     */

    private void deCompressData(String filename) throws Exception {

        Date dt =new Date();
        long time_ = dt.getTime();

        String dest_dir = SDDataManager.getInstance().getRootDir();

        File backupFile = new File(filename);
        System.out.println("Please wait extracting backup file");

        new File(dest_dir).mkdir();

        extractBackupFile(backupFile,new File(dest_dir));
    }


    /**
     * Also used for the attachment zips. Extraction itself works from the archive path in
     * extractFiles; any failure is logged with the archive name and rethrown.
     */
    private void extractBackupFile(File bkupFile, File destDir) throws Exception {

        FileInputStream fis =  null;
        BufferedInputStream bis = null;

        try{
            fis = new FileInputStream(bkupFile);
            bis = new BufferedInputStream(fis);
            extractFiles(bkupFile.getAbsolutePath(),destDir.getAbsolutePath());
        }catch(Exception e){
            restoreUtil.writeToLog("\nException when extracting backup file: "+bkupFile.getName()+" - "+e.getMessage()+"\n");
            e.printStackTrace();
            throw e;
        }finally{
            if(fis != null)
                fis.close();
            if(bis != null)
                bis.close();
        }

    }

    /**
     * Only the bare file name is compared, so an entry such as "bin/startDB.sh" is blocked by the
     * name "startDB.sh" whatever its folder.
     */
    private boolean canReplace(String fileName){

        if(doNotReplace.contains(fileName)){

            return false;
        }
        return true;
    }

    /**
     * Writes the entries of one archive under destinationDirectory through zip4j. The
     * isAllBackupFile, doNotReplace, skipCRCList and wrapper.conf rules decide which entries are
     * written and how their streams are closed.
     */
    private void extractFiles(String backupFileStr, String destinationDirectory) throws Exception{

        ZipInputStream zipStrm = null;
        byte [] buffer = new byte[10000];

        ZipFile backupFile = new ZipFile(backupFileStr);

        // Encrypted archives take the password that restoreUtil fetched at the start of
        // restoreDatabase.
        if(backupFile.isEncrypted())
        {
            backupFile.setPassword(restoreUtil.getBackupFilePassword());
        }

        List fileHeaderList = backupFile.getFileHeaders();

        for(int i =0; i<fileHeaderList.size(); i++ )
        {
            FileHeader fileHeader = (FileHeader) fileHeaderList.get(i);

            if (fileHeader != null)
            {

                String fileName = fileHeader.getFileName();

                // Outside the first pass every entry is taken; during it only the part list and
                // the skipped-files list are.
                if(!isAllBackupFile || fileName.endsWith("filelist.txt") || fileName.endsWith("skippedFiles.txt")) {
                    // Trailing and leading '/' are removed and separators converted for this
                    // platform. For example, "/conf/" becomes "conf" and "bin\\a.bat" on Unix
                    // becomes "bin/a.bat".
                    if(fileName.charAt(fileName.length() - 1) == '/') {
                        fileName = fileName.substring(0, fileName.length() - 1);
                    }

                    if(fileName.charAt(0) == '/') {
                        fileName = fileName.substring(1);
                    }
                    if (File.separatorChar == '/')
                    {
                        fileName = fileName.replace('\\', File.separatorChar);
                    }
                    else if (File.separatorChar == '\\')
                    {
                        fileName = fileName.replace('/', File.separatorChar);
                    }

                    File file = new File(destinationDirectory, fileName);

                    // Rejects any entry whose canonical path leaves the destination, such as
                    // "../x", by logging it and throwing IOException, which stops the whole
                    // extraction.
                    if(!isInsideDirectory(file, destinationDirectory)) {
                        restoreUtil.writeToLog("\nInvalid entry in backup file: "+fileName+"\n");
                        throw new IOException("Invalid entry in backup file: "+fileName);
                    }

                    String wrapperConf = "wrapper.conf";

                    // Any entry whose path contains "wrapper.conf" is read once through its own
                    // stream. When shouldWrapperConfBeSkipped says so, it is not written and the
                    // user is told where the current copy lives; otherwise it falls through to the
                    // normal handling below.
                    if(fileName.indexOf(wrapperConf) != -1 && (shouldWrapperConfBeSkipped(backupFile.getInputStream(fileHeader))))
                    {
                    	System.out.println("==============================================================================================================");
                        System.out.println("NOTE:\"wrapper.conf\" is not restored.Please make the necessary performance tunings after the data restoration.");
                        System.out.println("     The file can be found at the below location");
                        System.out.println("    "+SDDataManager.getInstance().getConfDir()+"");
                        System.out.println("==============================================================================================================");
                    }
                    else if (fileHeader.isDirectory()) {

                        // Folder entries are created with their parents, and the entry's stored
                        // modification time is applied.
                        file.mkdirs();

                        long time = fileHeader.getLastModFileTime();

                        file.setLastModified(time);
                    }
                    else{
                        File destin = new File(destinationDirectory,fileName);


                        // Files named in doNotReplace are reported and left as installed.
                        if(canReplace(destin.getName())){

                            File parent = destin.getParentFile();

                            if(!parent.exists()) {
                                parent.mkdirs();
                            }

                            BufferedOutputStream out = null;
                            try{
                                zipStrm = backupFile.getInputStream(fileHeader);

                                out = new BufferedOutputStream(new FileOutputStream(file));

                                int len = 0;

                                // Copies the entry in 10000-byte chunks until read returns -1.
                                while ((len = zipStrm.read(buffer,0,buffer.length))!=-1){

                                    out.write(buffer,0,len);
                                }

                                out.flush();
                            }catch (Exception e){
                                restoreUtil.writeToLog("\nException while extracting file: "+fileName+" - "+e.getMessage()+"\n");
                                throw e;
                            }finally {
                                if(out!=null){
                                    out.close();
                                }
                                if(zipStrm != null){
                                	// The lower-cased entry name up to its last ".sql" is looked
                                	// up in skipCRCList. For example, "WorkOrder.sql" is checked
                                	// as "workorder", and a name with folders keeps them, so
                                	// "data/WorkOrder.sql" is checked as "data/workorder".
                                	// Matching entries close with close(true), which skips the CRC
                                	// check done by the plain close.
                                	if((skipCRCList != null) && (skipCRCList.size() > 0) && fileName.contains(".sql") && skipCRCList.contains(fileName.substring(0, fileName.lastIndexOf(".sql")).toLowerCase())){
                                		restoreUtil.writeToLog("\nSkipping CRC check for file : "+fileName);
                                		zipStrm.close(true);
                                	}
                                	else{
                                		zipStrm.close();
                                }
                            }
                            }
                            // zip4j copies the entry's stored file attributes and time onto the
                            // extracted file.
                            UnzipUtil.applyFileAttributes(fileHeader, file);
                        }else{
                            System.out.println("Not Replaced File: "+destin.getName());
                        }
                    }
                }
            }
        }
    }


    /**
     * Compares canonical paths, so ".." parts and links are resolved first. The separator is
     * appended to the base so that "/opt/app2/x" is not taken as inside "/opt/app"; the base
     * folder itself is accepted.
     */
    private boolean isInsideDirectory(File file, String directory) throws IOException
    {
        String base = new File(directory).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Loads the archived wrapper.conf as properties and always closes its stream. Returns false,
     * meaning restore it, when a value equals the tray icon class and os.name contains "Windows",
     * or when os.name is exactly "Linux" and no value equals that class. Every other case, for
     * example any other operating system, returns true.
     */
    private boolean shouldWrapperConfBeSkipped(InputStream wrapperStream) throws Exception
    {
        String trayIconClass = "com.adventnet.start.ProductTrayIcon";
        Properties wrapperProp = new Properties();

        try{
            wrapperProp.load(wrapperStream);
        }finally{
            wrapperStream.close();
        }


        if(wrapperProp.containsValue(trayIconClass) && System.getProperty("os.name").indexOf("Windows")!=-1){

            return false;
        }else if("Linux".equals(System.getProperty("os.name"))&& !wrapperProp.containsValue(trayIconClass)){

            return false;
        }
        return true;
    }


    /**
     * Static status readers for callers that run main in the same JVM.
     */
    public static boolean isDataRestored()
    {
        return dataRestoreState;
    }

    public static String getErrorString()
    {
        return errString;
    }

    public static int getErrorCode()
    {
        return errorCode;
    }

    public static void setErrorCode(int ec,String es)
    {
        errorCode=ec;
        errString=es;
    }

    /**
     * The dynamic table list is itself a table. It is loaded first through restoreTableData unless
     * a partial restore reports it already restored, and then read back on the current connection.
     */
    private LinkedHashMap dynamicTablesList(String dbserver) throws Exception{
    	
    	//The below if block will be false if partial restore and dynamictables is already restored. 
    	if(!isPartialRestore || !restoreUtil.isDynamicTablesRestored()) {
        	ArrayList ar =  new ArrayList();
            ar.add("DynamicTables");
            restoreTableData(dbserver,ar,null);
    	}
    	
    	LinkedHashMap hm = new LinkedHashMap();
		Statement stmt = null;
		stmt = con.createStatement();
		ResultSet rs = stmt.executeQuery("Select * from DynamicTables");

		try {
			// Column 2 gives the table name and column 3 its module, in query order. An error
			// while reading is printed and whatever was read so far is returned.
			while(rs.next()){
				hm.put(rs.getString(2),rs.getString(3));
			}
			// DynamicTables and QBCustomerData are always in the map, so both are kept out of the
			// default pass. createDynamicTables ignores the DynamicTables key.
			hm.put("DynamicTables","Asset");
			hm.put("QBCustomerData","MSPDesk");
		}
		catch(Exception e) {
			System.out.println("e==="+e);
		}
		finally{
			if(rs != null){rs.close();}
			if(stmt != null){stmt.close();}
		}
		return hm;
	}
	
	/**
	 * For each dynamic table it finds the schema definition, removes its TableDetails row, drops
	 * the table, and removes its metadata. It then recreates the tables in dependency order and
	 * loads data into those actually created.
	 */
	private void createDynamicTables(String dbserver, LinkedHashMap dynamicTablesHM) throws Exception {

		ArrayList tdArray = new ArrayList();
	        ArrayList tdModuleArray = new ArrayList();
	        ArrayList tdNameArray = new ArrayList();
	        Statement stmt=null;
	try{
	       
	       // A fresh RelationalAPI connection replaces con; it stays open for the data load at the
	       // end of this method.
	       con = RelationalAPI.getInstance().getConnection();
	       
	       DatabaseMetaData dbMetaData = con.getMetaData();
        String catalog = con.getCatalog();
		   stmt=con.createStatement();

		   DataDictionary assetDD=SchemaBrowserUtil.getDataDictionary("CMDB");
			   DataDictionary helpdeskDD=SchemaBrowserUtil.getDataDictionary("Helpdesk");
			   DataDictionary helpdeskDynamicDD=SchemaBrowserUtil.getDataDictionary("HelpDeskDynamic");
			   DataDictionary MspDeskDD=SchemaBrowserUtil.getDataDictionary("MSPDesk");
			   
				if(dynamicTablesHM!=null && dynamicTablesHM.size()>0){
				Set keySet=dynamicTablesHM.keySet();
				Iterator itr=keySet.iterator();
				while(itr.hasNext()){
				String tableName=(String)itr.next();
				if(!"DynamicTables".equals(tableName)){
				// The definition is searched in the CMDB, Helpdesk, HelpDeskDynamic and MSPDesk
				// dictionaries in that order. A table found in none is still recorded, with a null
				// definition that createTables ignores.
				TableDefinition dynamicTableDef=assetDD.getTableDefinitionByName(tableName);
				if(dynamicTableDef == null){
					dynamicTableDef=helpdeskDD.getTableDefinitionByName(tableName);
				}
				if(dynamicTableDef == null){
					dynamicTableDef=helpdeskDynamicDD.getTableDefinitionByName(tableName);
				}
				if(dynamicTableDef == null){
					dynamicTableDef=MspDeskDD.getTableDefinitionByName(tableName);
				}
				
				tdArray.add(dynamicTableDef);
				tdNameArray.add(tableName);
				tdModuleArray.add(dynamicTablesHM.get(tableName));
				// Removing the TableDetails row lets createTableTest find no entry and create the
				// table again.
				stmt.executeUpdate("delete from TableDetails where TABLE_NAME = '"+tableName+"'");
                if("mysql".equals(dbserver)){
                    stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 0");
                    try{
                    	stmt.executeUpdate("DROP TABLE " + tableName);
                    }catch(Exception e){
                    	
                    }
                    
                }else if("mssql".equals(dbserver)){
                	try{
                		// addedTableList is reset per table so the recursive SQL Server drop can
                		// reach each table's referencing tables afresh.
                		addedTableList = new ArrayList();
                		dropDynamicTablesForMssql(dbMetaData,catalog,dataBaseName,tableName);
                	}catch(Exception e){
                		
                	}

                }else if("postgres".equals(dbserver)){
                	try{
                		// CASCADE also drops objects that depend on the table, such as foreign
                		// keys from other tables.
                		stmt.executeUpdate("DROP TABLE IF EXISTS "+tableName+" cascade");
                	}catch(Exception e){
                		System.out.println("its not present "+tableName+"=="+e.getMessage());
                    }
                }
                if("mysql".equals(dbserver)){
                    stmt.execute("set SESSION FOREIGN_KEY_CHECKS = 1");
                }else if("mssql".equals(dbserver)){
                    try{
                                String alter = "ALTER TABLE ";
                                String constraint = " CHECK CONSTRAINT ALL";
                        stmt.executeUpdate(alter + tableName + constraint);
                    }catch(Exception e){

                    }
                }
				}
			}
		}
}catch(Exception e){
		}
		finally{
			if(stmt != null){stmt.close();}
		}
		
		for(int i=0;i<tdNameArray.size();i++){
        
       try{
	// Each table's definition is removed from the in-memory metadata before it is created again;
	// failures are ignored.
	MetaDataUtil.removeTableDefinition((String)tdNameArray.get(i));
       }catch(Exception e){
      }
    }
        addedTableList = new ArrayList();
        // Tables are created from the last collected to the first, each with its own module. For
        // example, with A, B, C collected the calls start with C, then B, then A, and createTables
        // creates referenced masters first.
        for(int i=tdArray.size();i>0;i--) {
		
		createTables(tdArray,tdNameArray,(String)tdModuleArray.get(i-1),(TableDefinition)tdArray.get(i-1));                
        }
	
	// Loads rows only for tables that createTableTest actually created.
	restoreTableData(dbserver,dynamicTableArrayList,null);
	}
	
	/**
	 * Creates a table after any master tables it references that are also being recreated. The
	 * exceptions are CI, CIRelationships and workorder, compared case-insensitively. For example,
	 * if B references A and both are in tdNameArray, processing B creates A first, and the later
	 * call for A returns at once through addedTableList.
	 */
	private void createTables (ArrayList tdArray,ArrayList tdNameArray,String tableModuleName,TableDefinition tableDef) throws Exception	{
        if(tableDef!=null)
		{
		List fkdList =  tableDef.getForeignKeyList();
		String tableName=tableDef.getTableName();
		// Marking the table before recursing means a table reached again through another foreign
		// key path is not created twice.
		if(addedTableList.contains(tableName)) {
		    return;
		}
		addedTableList.add(tableName);
	    try{
			if(fkdList != null) {
			for(int i=0; i<fkdList.size(); i++) {
			    ForeignKeyDefinition fkd = (ForeignKeyDefinition) fkdList.get(i);
			    String masterTabName = fkd.getMasterTableName();
			    if(!("CI".equalsIgnoreCase(masterTabName) || "CIRelationships".equalsIgnoreCase(masterTabName) || addedTableList.contains(masterTabName) || "workorder".equalsIgnoreCase(masterTabName)) && tdNameArray.contains(masterTabName)) {
				int index=tdNameArray.indexOf(masterTabName);
				
				createTables(tdArray,tdNameArray,tableModuleName,(TableDefinition)tdArray.get(index));
			    }
			}
            }
	    }catch(Exception e){
	    	e.printStackTrace();
	    	throw e;
            }
	        createTableTest(tableModuleName,tableDef,tableName);
        }
    }
	
	/**
	 * Creates the table through DataAccess only when TableDetails has no matching row, and
	 * remembers it for the data load.
	 */
	private void createTableTest(String tableModuleName,TableDefinition tableDef,String tableName) throws Exception{
		 Criteria crit=new Criteria(Column.getColumn("TableDetails","TABLE_NAME"),tableName,QueryConstants.LIKE,false);
		DataObject dynamicTabledaob  = DataAccess.get("TableDetails",crit);
		// ServiceCatalog tables whose name ends in "_" plus a number go to HelpDeskDynamic; others
		// go to Helpdesk. For example, "X_301" parses 301, while "X_Extra" throws
		// NumberFormatException and falls back.
		if(tableModuleName.equals("ServiceCatalog")){
			try{
				String dynamicID = tableName.substring(tableName.lastIndexOf("_")+1);
			Long id = new Long(dynamicID);
			tableModuleName = "HelpDeskDynamic";
			}catch(Exception ex){
	    		tableModuleName = "Helpdesk";
	    	}
			
		}
	  if(dynamicTabledaob.isEmpty()){
	  DataAccess.createTable(tableModuleName,tableDef);	
	dynamicTableArrayList.add(tableName);
	}
		}

    /**
     * Drop dynamic tables used in microsoft sql server. Inorder to avoid foreign key constraints we are collecting child tables of the table and dropping the 
     * child tables first.
     * @param dbMetaData
     * @param catalog
     * @param databaseName
     * @param currentTableName
     * @throws Exception
     */
	private void dropDynamicTablesForMssql(DatabaseMetaData dbMetaData,String catalog,String databaseName, String currentTableName)throws Exception{
		ResultSet rs=dbMetaData.getExportedKeys(catalog,"dbo",currentTableName);
		ArrayList ar = new ArrayList();
		while(rs.next()) {
			ar.add(rs.getString("FKTABLE_NAME"));
		}
		rs.close();
		for(int i=0;i<ar.size();i++){
			String fkTableName=(String)ar.get(i);
			try{
				if(fkTableName != null && !"null".equalsIgnoreCase(fkTableName))
				dropDynamicTablesForMssql(dbMetaData,catalog,databaseName,fkTableName);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// A table already in addedTableList is not dropped again; constraints are switched off
		// first, and drop failures are ignored.
		if(!addedTableList.contains(currentTableName)) {
			addedTableList.add(currentTableName);
			Statement stmt1 = null;
			try{
				stmt1 = con.createStatement();
				try{
					stmt1.executeUpdate("ALTER TABLE "+currentTableName+"  NOCHECK CONSTRAINT ALL");
				}catch(Exception e){

				}
				stmt1.executeUpdate("DROP TABLE " + currentTableName);
			}
			catch(Exception e)
			{
			}
			finally
			{
				if(stmt1 != null)
				{
					stmt1.close();
				}
			}
		}
	}

	
	/**
	 * Runs only when the Helpdesk data dictionary exists. Each listed table is dropped and
	 * recreated from its current definition on a fresh connection, and then all of them are
	 * loaded.
	 */
	private void addDynamicColumnTables(List dynamicColumnTables, String dbserver) throws Exception{
		restoreUtil.writeToLog("\n In addDynamicColumnTables \n");
		DataDictionary helpdeskDD=SchemaBrowserUtil.getDataDictionary("Helpdesk");
		if(helpdeskDD != null){
			try{
				con = RelationalAPI.getInstance().getConnection();
				for(Iterator it=dynamicColumnTables.iterator();it.hasNext();){
					String tableName = (String)it.next();
					TableDefinition dynamicTableDefn = helpdeskDD.getTableDefinitionByName(tableName);
					restoreUtil.writeToLog("\n \n Going to drop table "+tableName);
					RelationalAPI.getInstance().dropTable(tableName, false, null);
					restoreUtil.writeToLog("\n Going to create table "+tableName);
					RelationalAPI.getInstance().createTable(dynamicTableDefn, null);

				}		
			}catch(Exception e){
				restoreUtil.writeToLog("Exception while deleting and adding column ");
				e.printStackTrace();
				throw e;
			}
			restoreUtil.writeToLog("\n \n Going to restore tables \n");
			restoreTableData(dbserver, dynamicColumnTables, null);
		}

	}
	
	/**
	 * Points the attachment path in GlobalConfig at the given folder through a bound parameter. It
	 * closes any open con first and closes its own connection at the end, so con is left closed.
	 */
	private void updateAttachementPathInGlobalConfig(String defaultPath) throws Exception{
		if(con != null && !con.isClosed()){
			con.close();
		}
		con = RelationalAPI.getInstance().getConnection();
		PreparedStatement stmt = null;

		try{
			String postQuery = "UPDATE GlobalConfig SET PARAMVALUE=? WHERE CATEGORY='FileAttachment' AND PARAMETER='Attachment_Path'";
			stmt = con.prepareStatement(postQuery);
			stmt.setString(1, defaultPath);
			stmt.executeUpdate();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(stmt != null){
				try{
					stmt.close();
				}
				catch(Exception e){

				}
			}
			if(con != null){
				try{
					con.close();
				}
				catch(Exception e){

				}
			}
		}
	}
	/**
	 * Bare file names that extractFiles must not overwrite. The field is set when the object is
	 * built, and restoreDatabase adds to it only for PostgreSQL before the first extraction.
	 */
	private Vector doNotReplace=new Vector();
	
	//Get ecTag and cipher values from persistence-configurations.xml
	
	private HashMap getProductConfig() throws Exception{
		
		HashMap<String,String> hm=new HashMap<String,String>();
		try{
			// The file is found under the server.home system property, and its values and
			// properties are added to the static caches.
			String fileName = System.getProperty("server.home")+"/conf/Persistence/persistence-configurations.xml";
			ConfigurationParser parser = new ConfigurationParser(fileName);
        	confNameVsValue.putAll(parser.getConfigurationValues());
      		confNameVsProps.putAll(parser.getConfigurationProps());
      		
      		String val=(String)confNameVsValue.get("ECTag");
    		// Installs EnDecryptImpl as the global crypto implementation and decrypts the stored
    		// ECTag; the plain key is what pgp_sym_encrypt receives and what hideEncryptionKey
    		// masks.
    		CryptoUtil.setEnDecryptInstance(new EnDecryptImpl());
    		val=CryptoUtil.decrypt(val);
    		hm.put("ecTag", val);
    		
			Properties props=(Properties)confNameVsProps.get("postgres");
			// Without a postgres properties entry, only ecTag is set and the cipher and s2k-mode
			// keys stay absent.
			if(props!=null){
			val=props.getProperty("encryption.algo");
			hm.put("cipher",val);
			val=props.getProperty("encryption.s2kmode");
			hm.put("s2k-mode",val);
			}
			
			return hm;
		}
		catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
		
	}

	//Get the list of all tables and columns with SCHAR data type
	
	private HashMap getScharTableCols() throws Exception{
		
		PreparedStatement pstmt = null;
        ResultSet rs1 = null;
        String tempTableName = "";
        String tempColName = "";
        try{

            pstmt = con.prepareStatement("select * from TableDetails td join ColumnDetails cd on td.TABLE_ID=cd.TABLE_ID where cd.DATA_TYPE='SCHAR'");
            rs1 = pstmt.executeQuery();

            while(rs1.next()){
                tempTableName = rs1.getString("table_name");
                tempColName = rs1.getString("column_name");
                if(!scharTableCols.containsKey(tempTableName))
                	scharTableCols.put(tempTableName,new ArrayList<String>());
                scharTableCols.get(tempTableName).add(tempColName);
            }
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }finally{
            if(rs1 != null){
                try{
                    rs1.close();
                }catch(Exception ex){}
            }
            if(pstmt != null){
                try{
                    pstmt.close();
                }catch(Exception ex){}
            }
        }

        return scharTableCols;
	}
	
	//Replace SCHAR placeholder values with db side encryption calls
	
	private String replace_schar_values(String dbserver,String line){
		
		while(line.contains(start_placeholder)){
			
			int index1 = line.indexOf(start_placeholder);
			int index2 = line.indexOf(end_placeholder);
			int val_index = index1 + start_placeholder.length();
			String value1 = line.substring(val_index, index2);
			index2 = index2 + end_placeholder.length();
			String substr = line.substring(index1, index2);
			if(dbserver.equals("postgres")){
				//replace the value with pgp_sym_encrypt
				line=line.replace(substr, "pgp_sym_encrypt('"+value1+"','"+ecTag+"','s2k-mode="+s2kmode+",cipher-algo="+cipher+"')");
			}else if(dbserver.equals("mssql")){
				//replace the value with symmetric key encryption
				line=line.replace(substr, "encryptbykey(key_guid('ZOHO_SYMM_KEY'),N'"+value1+"')");
			}
		}
		return line;
	}
	
	/**
	 * Executes the prepared key-open statement; a failure is printed and rethrown, which aborts
	 * restoreTableData before any data is loaded.
	 */
	private void open_symmetrickey(PreparedStatement stmt2) throws Exception{
		
		try{
			stmt2.execute();
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * Executes the prepared key-close statement; restoreTableData calls it from its finally block
	 * and only prints its failure.
	 */
	private void close_symmetrickey(PreparedStatement stmt3) throws Exception{
        try{
            stmt3.execute();
        }catch(Exception e){
        	e.printStackTrace();
        	throw e;
        }
	}
}

package com.adventnet.servicedesk.tools;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.start.TrayIconInfoParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.xml.parsers.DocumentBuilderFactory;

import net.lingala.zip4j.core.ZipFile;

import org.w3c.dom.Document;

/**
 * What RestoreSDBackup asks of the installation and of the user: the log (SDPRestore.log), the
 * questions (in dialogs when the restore type is GUI, as RestoreDialog runs it, else on the
 * console), the backup's password and build details, the status file that lets a restore that
 * stopped go on from the table it stopped at, and the fixes of the backup's SQL lines.
 * ImportInstanceUtil changes the questions and the clean-up for importing an instance.
 */
public class RestoreSDBackupUtil
{
	BufferedWriter logout = null;
	private String backupFilePassword = null;
	private BufferedReader console = null;
	private boolean continuePartialRestore = true;
	private LinkedHashMap statusDetails = new LinkedHashMap();
	private List independentTables = null;
	private static String newlinechar = "__#CRLF10#__";
	private static String crglinechar = "__#CRLF13#__";
	private static final String STATUS_FILE = "restore_status.properties";
	private static final String[] BACKUP_FILES = {"backup_info.xml", "filelist.txt", "skippedFiles.txt"};

	public RestoreSDBackupUtil()
	{
		// the log is written to SDPRestore.log in the working directory, replacing an earlier one
		try
		{
			logout = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("SDPRestore.log"), "UTF8"));
		}
		catch(java.io.IOException e)
		{
			throw new IllegalStateException("SDPRestore.log cannot be written", e);
		}
	}

	public void writeToLog(String message)
	{
		try
		{
			logout.write(message + "\n");
			logout.flush();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void closeStream()
	{
		try
		{
			logout.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Ends the restore: the log is closed and the tool exits with status 1.
	 */
	public void exitRestore()
	{
		closeStream();
		System.exit(1);
	}

	/**
	 * A question to the user: a dialog for the GUI restore, else a line read from the console (the
	 * empty string when the input has ended).
	 */
	private String ask(String restoreType, String question, boolean secret) throws Exception
	{
		if("GUI".equalsIgnoreCase(restoreType))
		{
			if(secret)
			{
				JPasswordField field = new JPasswordField();
				int option = JOptionPane.showConfirmDialog(null, field, question, JOptionPane.OK_CANCEL_OPTION);
				return option == JOptionPane.OK_OPTION ? new String(field.getPassword()) : "";
			}
			return JOptionPane.showConfirmDialog(null, question, "Restore", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ? "y" : "n";
		}
		System.out.println(question);
		if(console == null)
		{
			console = new BufferedReader(new InputStreamReader(System.in));
		}
		String line = console.readLine();
		return line == null ? "" : line.trim();
	}

	/**
	 * Asks for the backup file's password when the file is encrypted.
	 */
	public void fetchPasswordForBackup(String restoreType, String backupFile) throws Exception
	{
		if(new ZipFile(backupFile).isEncrypted())
		{
			backupFilePassword = ask(restoreType, "Enter the password of the backup file " + backupFile + " :", true);
		}
	}

	public String getBackupFilePassword()
	{
		return backupFilePassword;
	}

	/**
	 * The backup files whose CRC is not checked (sdp.restore.skipCRC: names without .sql, comma
	 * separated), in lower case.
	 */
	public ArrayList getSkipCRCList(String files)
	{
		ArrayList list = new ArrayList();
		String names[] = files.split(",");
		for(int i = 0; i < names.length; i++)
		{
			if(names[i].trim().length() > 0)
			{
				list.add(names[i].trim().toLowerCase());
			}
		}
		return list;
	}

	/**
	 * The scheme and web port of the installation (conf/TrayIconInfo.xml).
	 */
	public String[] fetchConnectionDetails() throws Exception
	{
		Properties props = new TrayIconInfoParser(SDDataManager.getInstance().getRootDir() + "conf" + File.separator + "TrayIconInfo.xml").getSystemInfo();
		return new String[]{props.getProperty("RequestScheme", "http"), props.getProperty("WebPort", "8080")};
	}

	/**
	 * Whether something answers at the server's address.
	 */
	public boolean isServerAlreadyRunning(String url)
	{
		try
		{
			URL parsedUrl = new URL(url);
			Socket socket = new Socket();
			try
			{
				socket.connect(new InetSocketAddress(parsedUrl.getHost(), parsedUrl.getPort()), 3000);
				return true;
			}
			finally
			{
				socket.close();
			}
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Whether the data is restored into a production setup (a setup that is not keeps no outgoing
	 * mail server, so that it sends no mails). Without an answer it is taken as production.
	 */
	protected boolean getProductionConfirmation(String restoreType) throws Exception
	{
		String answer = ask(restoreType, "Is the data restored into a production setup? (y/n)", false);
		return !answer.toLowerCase().startsWith("n");
	}

	/**
	 * Whether to restore a backup that skipped some files (skippedFiles.txt lists them). Without an
	 * answer the restore goes on.
	 */
	protected boolean proceedWithSkippedFiles(String restoreType) throws Exception
	{
		String answer = ask(restoreType, "Some files were skipped while the backup was taken (see skippedFiles.txt). Restore it anyway? (y/n)", false);
		return !answer.toLowerCase().startsWith("n");
	}

	/**
	 * The active database server (conf/customer-config.xml).
	 */
	public String getActiveDBServer() throws Exception
	{
		return ConnectionUtil.getActiveDBName();
	}

	/**
	 * Deletes the table files (.sql) in the folder.
	 */
	protected void deleteDir(File dir) throws Exception
	{
		File[] files = dir.listFiles();
		for(int i = 0; i < files.length; i++)
		{
			if(files[i].getName().indexOf(".sql") > 0)
			{
				files[i].delete();
			}
		}
	}

	/**
	 * Deletes what the backup put in the folder (backup_info.xml, filelist.txt, skippedFiles.txt and
	 * the table files); with keepIndependentTables the files of the independent tables stay for
	 * their restore.
	 */
	public void deleteDir(File dir, boolean keepIndependentTables) throws Exception
	{
		for(int i = 0; i < BACKUP_FILES.length; i++)
		{
			new File(dir, BACKUP_FILES[i]).delete();
		}
		File[] files = dir.listFiles();
		for(int i = 0; i < files.length; i++)
		{
			String name = files[i].getName();
			if(name.indexOf(".sql") > 0 && !(keepIndependentTables && independentTables != null && independentTables.contains(tableOf(name))))
			{
				files[i].delete();
			}
		}
	}

	/**
	 * The table of a table file: Table.sql or one of its further parts, Table_1.sql …
	 */
	private String tableOf(String fileName)
	{
		String table = fileName.substring(0, fileName.lastIndexOf(".sql"));
		return table.matches(".*_\\d+") && new File(SDDataManager.getInstance().getRootDir(), table.substring(0, table.lastIndexOf('_')) + ".sql").exists() ? table.substring(0, table.lastIndexOf('_')) : table;
	}

	/**
	 * The tables the backup holds that the installation's table list (TableDetails) does not name:
	 * the restore loads them last, after the status file is gone.
	 */
	public List getIndependentTables() throws Exception
	{
		if(independentTables == null)
		{
			List known = new ArrayList();
			List tables = ConnectionUtil.getTbLstFrTDetails();
			for(int i = 0; i < tables.size(); i++)
			{
				known.add(tables.get(i).toString().toLowerCase());
			}
			independentTables = new ArrayList();
			File[] files = new File(SDDataManager.getInstance().getRootDir()).listFiles();
			for(int i = 0; i < files.length; i++)
			{
				String name = files[i].getName();
				if(name.endsWith(".sql") && !known.contains(tableOf(name).toLowerCase()) && !independentTables.contains(tableOf(name)))
				{
					independentTables.add(tableOf(name));
				}
			}
		}
		return independentTables;
	}

	/**
	 * The backup's details (backup_info.xml): backup_date, database, databaseServer, build_number,
	 * no_of_tables.
	 */
	public LinkedHashMap getBuildInfo(String backupInfo) throws Exception
	{
		if(!new File(backupInfo).isFile())
		{
			throw new Exception("backup_info.xml not found : " + backupInfo);
		}
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// the backup file comes from outside, so external entities are not resolved
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = docFactory.newDocumentBuilder().parse(backupInfo);
		String[][] keys = {{"backup-date", "backup_date"}, {"database", "database"}, {"db-server", "databaseServer"}, {"build-number", "build_number"}, {"number-of-table", "no_of_tables"}};
		LinkedHashMap info = new LinkedHashMap();
		System.out.println("*************************************************************");
		for(int i = 0; i < keys.length; i++)
		{
			String value = doc.getElementsByTagName(keys[i][0]).item(0).getTextContent();
			System.out.println("\t " + keys[i][0] + " : " + value);
			info.put(keys[i][1], value);
		}
		System.out.println("*************************************************************");
		return info;
	}

	/**
	 * The installation's copy of the report upload tool's settings stays: the backup's
	 * common_params.conf is put in its place only where the tool is installed, and is removed from
	 * the installation folder.
	 */
	public void removeZRDuplicateFiles(String homeDir)
	{
		File zrconf = new File(homeDir, "common_params.conf");
		File toolConf = new File(homeDir, "zreports" + File.separator + "uploadtool" + File.separator + "conf" + File.separator + "common_params.conf");
		try
		{
			if(zrconf.exists() && toolConf.exists())
			{
				Files.copy(zrconf.toPath(), toolConf.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			zrconf.delete();
		}
		catch(Exception e)
		{
			writeToLog("Unable to restore common_params.conf : " + e.getMessage());
		}
	}

	/**
	 * The SNMP configuration files of the backup (*snmp*.xml) go into the installation's conf folder.
	 */
	public void copySnmpConfigurationsXML(String backDir) throws Exception
	{
		File[] files = new File(backDir).listFiles();
		for(int i = 0; i < files.length; i++)
		{
			String name = files[i].getName().toLowerCase();
			if(files[i].isFile() && name.indexOf("snmp") >= 0 && name.endsWith(".xml"))
			{
				Files.move(files[i].toPath(), new File(SDDataManager.getInstance().getRootDir() + "conf", files[i].getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// ---------------------------------------------------------------- the status of a restore

	/**
	 * The status file of the last restore, when one stopped before its end (restore_status.properties
	 * in the installation folder): backupfilename, dbserver, database, failuretable (the table it
	 * stopped at), restoredtables (a list) and the stages completed (defaulttablecompleted,
	 * dynamictablecompleted, dynamiccolumncompleted).
	 */
	public LinkedHashMap getRestoreStatusDetails() throws Exception
	{
		Properties status = new Properties();
		File file = statusFile();
		if(file.exists())
		{
			FileInputStream in = new FileInputStream(file);
			try
			{
				status.load(in);
			}
			finally
			{
				in.close();
			}
		}
		statusDetails = new LinkedHashMap();
		statusDetails.put("backupfilename", status.getProperty("backupfilename"));
		statusDetails.put("dbserver", status.getProperty("dbserver"));
		statusDetails.put("database", status.getProperty("database"));
		statusDetails.put("failuretable", status.getProperty("failuretable", ""));
		String restored = status.getProperty("restoredtables", "");
		statusDetails.put("restoredtables", restored.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(restored.split(","))));
		String stages[] = {"defaulttablecompleted", "dynamictablecompleted", "dynamiccolumncompleted"};
		for(int i = 0; i < stages.length; i++)
		{
			statusDetails.put(stages[i], status.getProperty(stages[i], "false"));
		}
		return statusDetails;
	}

	/**
	 * Whether the restore goes on from where the last restore of the same backup stopped: asked when
	 * there is such a status. Answering no (or a status of another backup) restores from the start,
	 * after emptying the tables the stopped restore had filled.
	 */
	public boolean checkPartialRestore(LinkedHashMap buildInfo, LinkedHashMap restoreStatus, String restoreType) throws Exception
	{
		String lastBackup = (String) restoreStatus.get("backupfilename");
		if(lastBackup == null)
		{
			continuePartialRestore = true;
			return false;
		}
		if(lastBackup.equals(buildInfo.get("backupfilename")))
		{
			String answer = ask(restoreType, "The last restore of this backup stopped at the table " + restoreStatus.get("failuretable") + ". Go on from there? (y/n)", false);
			continuePartialRestore = !answer.toLowerCase().startsWith("n");
		}
		else
		{
			continuePartialRestore = false;
		}
		statusDetails.put("backupfilename", buildInfo.get("backupfilename"));
		return continuePartialRestore;
	}

	public boolean continuePartialRestore()
	{
		return continuePartialRestore;
	}

	/**
	 * A restore that goes on after every stage was completed only writes its status again.
	 */
	public boolean skipDataRestore(boolean isPartialRestore, LinkedHashMap restoreStatus)
	{
		return isPartialRestore && "true".equals(restoreStatus.get("dynamiccolumncompleted"));
	}

	/**
	 * Whether a stage (default, dynamic, dynamiccolumn) was completed by the restore that goes on.
	 */
	public boolean skipTables(boolean isPartialRestore, LinkedHashMap restoreStatus, String stage)
	{
		return isPartialRestore && "true".equals(restoreStatus.get(stage + (stage.equals("default") ? "tablecompleted" : stage.equals("dynamic") ? "tablecompleted" : "completed")));
	}

	/**
	 * Leaves out the tables the stopped restore completed.
	 */
	public List updateTableListForPartialRestore(List tables, LinkedHashMap restoreStatus)
	{
		tables.removeAll((List) restoreStatus.get("restoredtables"));
		return tables;
	}

	public LinkedHashMap updateTableListForPartialRestore(LinkedHashMap tables, LinkedHashMap restoreStatus)
	{
		List restored = (List) restoreStatus.get("restoredtables");
		for(int i = 0; i < restored.size(); i++)
		{
			tables.remove(restored.get(i));
		}
		return tables;
	}

	public boolean isDynamicTablesRestored()
	{
		List restored = (List) statusDetails.get("restoredtables");
		return restored != null && restored.contains("DynamicTables");
	}

	/**
	 * A restore from the start: no table restored, no stage completed.
	 */
	public void createNewStatusFileContents(LinkedHashMap buildInfo)
	{
		statusDetails.put("backupfilename", buildInfo.get("backupfilename"));
		statusDetails.put("failuretable", "");
		statusDetails.put("restoredtables", new ArrayList<String>());
		statusDetails.put("defaulttablecompleted", "false");
		statusDetails.put("dynamictablecompleted", "false");
		statusDetails.put("dynamiccolumncompleted", "false");
	}

	public void createStatusFile(String backupFile, String dbserver, String database) throws Exception
	{
		statusDetails.put("dbserver", dbserver);
		statusDetails.put("database", database);
		writeStatusFile();
	}

	/**
	 * Records the progress: updatecurrenttable (the table now restored; the one before it is
	 * complete), removefailuretable (the table it stopped at was emptied to be restored again),
	 * defaulttablecompleted, dynamictablecompleted, dynamiccolumncompleted.
	 */
	public void updateStatusFile(String event) throws Exception
	{
		updateStatusFile(event, null);
	}

	public void updateStatusFile(String event, String table) throws Exception
	{
		String current = (String) statusDetails.get("failuretable");
		List restored = (List) statusDetails.get("restoredtables");
		if(!"removefailuretable".equals(event) && current != null && current.length() > 0 && !restored.contains(current))
		{
			restored.add(current);
		}
		statusDetails.put("failuretable", "updatecurrenttable".equals(event) ? table : "");
		if(event.endsWith("completed"))
		{
			statusDetails.put(event, "true");
		}
		writeStatusFile();
	}

	public void deleteStatusFile()
	{
		statusFile().delete();
	}

	private File statusFile()
	{
		return new File(SDDataManager.getInstance().getRootDir(), STATUS_FILE);
	}

	private void writeStatusFile() throws Exception
	{
		Properties status = new Properties();
		for(Object key : statusDetails.keySet())
		{
			Object value = statusDetails.get(key);
			if(value instanceof List)
			{
				value = String.join(",", (List<String>) value);
			}
			if(value != null)
			{
				status.setProperty(key.toString(), value.toString());
			}
		}
		FileOutputStream out = new FileOutputStream(statusFile());
		try
		{
			status.store(out, "Status of the restore");
		}
		finally
		{
			out.close();
		}
	}

	// ---------------------------------------------------------------- the lines of the table files

	/**
	 * Markers written into the data are turned back into carriage return and line feed, NUL
	 * characters are dropped, and a newline is appended to the row.
	 */
	public String replaceUnwantedChar(String data)
	{
		StringBuffer buffer = new StringBuffer();
		try
		{
			data = data.replaceAll(crglinechar, "\r");
			data = data.replaceAll(newlinechar, "\n");
			StringCharacterIterator iterator = new StringCharacterIterator(data);
			char ch = iterator.current();
			while(ch != CharacterIterator.DONE)
			{
				if(ch != (char) 0)
				{
					buffer.append(ch);
				}
				ch = iterator.next();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		buffer.append("\n");
		return buffer.toString();
	}

	/**
	 * Backslashes of data moved between database servers: into MySQL from another server each is
	 * doubled; from MySQL into another server (or with new_line_problem=true) an escaped \n becomes a
	 * line break and an escaped \r is dropped.
	 */
	public String replaceBSChar(String data, String activetable, String dbserver, String dataDB)
	{
		try
		{
			if(dbserver.equals("mysql") && !dataDB.equals("mysql"))
			{
				data = data.replaceAll("\\\\", "\\\\\\\\");
			}
			if((!dbserver.equals("mysql") && dataDB.equals("mysql")) || "true".equals(System.getProperty("new_line_problem")))
			{
				data = data.replaceAll("\\\\\\\\n", newlinechar);
				data = data.replaceAll("\\\\\\\\r", crglinechar);
				data = data.replaceAll("\\\\n", "\n");
				data = data.replaceAll("\\\\r", "");
				data = data.replaceAll(newlinechar, "\\\\n");
				data = data.replaceAll(crglinechar, "\\\\r");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	public String replaceCRTF(String data)
	{
		try
		{
			data = data.replaceAll("\\\\r\\\\n", "\r\n");
			data = data.replaceAll("\\\\t", "\t");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}
}

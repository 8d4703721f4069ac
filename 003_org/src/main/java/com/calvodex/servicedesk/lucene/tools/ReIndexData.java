/*
 * Rebuilds Lucene search indexes from the command line, either for one named module or, with
 * AllModule, for every row of the SearchModule table. reIndexData reads the web port from
 * sample-bindings.xml and asks the status servlet whether the server is up. Only when it is not
 * does it start the database, wait, and connect to the adapter named in
 * datasource-configuration.xml. It then loads the data dictionaries and calls LuceneIndexUtil for
 * each module. The finally block closes what was opened and stops the database only if this run
 * started it.
 */
package com.calvodex.servicedesk.lucene.tools;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.server.utils.SDInstallUtil;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.updatemgr.util.ConfUtils;
import com.calvodex.servicedesk.lucene.util.LuceneIndexUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ReIndexData
{

	private BufferedWriter logout = null;

	/**
	 * Static retry counter shared by all isServerAlreadyRunning calls. Any non-empty reply resets
	 * it to zero, and each I/O error other than a refused connection raises it by one.
	 */
	static int currentCount = 0;
	/**
	 * Repeated I/O errors give three attempts: the counter reaches 1 and then 2 with a retry each
	 * time, and at 3 canCheckAgain is false, so false is returned.
	 */
	private static final int MAX_COUNT = 3;
	
	private Connection con = null;
	/**
	 * The same Properties object, never loaded here, is passed to both startDB and stopDB.
	 */
	private Properties p = new Properties();

	private String separator = File.separator;

	public static void main(String[] args) throws Exception
	{
		// Exactly one argument is accepted; any other count prints the usage banner without
		// touching the database.
		if (args.length == 1) {
			ReIndexData rsdp = new ReIndexData();
			rsdp.reIndexData(args[0]);
		}
		else {
			System.out
					.println("********************************************************");
			System.out
					.println("*  Please Use the correct Syntax. Available modules:   *");
			System.out.println("*  For Request Module, use this      => Request        *");
			System.out.println("*  For Solution Module, use this     => Solution       *");
			System.out.println("*  For Announcement Module, use this => Announcement   *");
			System.out.println("*  For All Modules, use this         => AllModule      *");
			System.out
					.println("********************************************************");
		}
	}

	private void reIndexData(String moduleName) throws Exception
	{
		String sep = File.separator;
		Statement stmt = null;
		boolean dbStarted = false;
		try {
			SDDataManager.setStandAlone(true);
			String urlStr = "http://localhost:";
			String filePath	= SDDataManager.getInstance().getRootDir() + sep+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"sample-bindings.xml";
			int webPort = SDInstallUtil.getWebServerPort(filePath);
			urlStr += webPort;
			if (!isServerAlreadyRunning(urlStr)) {
				ConfUtils.startDB(p, null);
				dbStarted = true;
				// Waits a fixed five seconds after startDB before the adapter is read and the
				// connection opened.
				Thread.sleep(5000);
				String dbserver = getActiveDBServer();
				con = ConnectionUtil.getConnection(dbserver);
				stmt = con.createStatement();
				// AllModule is matched case-insensitively; any other name is passed unchanged to
				// LuceneIndexUtil.
				if (moduleName.equalsIgnoreCase("AllModule")) {
					SchemaBrowserUtil.loadAllModuleDD();
					DataObject dObj = LuceneIndexUtil.getInstance()
							.getSearchModules();
					if (dObj != null && dObj.containsTable("SearchModule")) {
						Row row = null;
						Long moduleId = null;
						// moduleName is overwritten with each row's NAME, and the success banner
						// is printed once per module.
						Iterator it = dObj.getRows("SearchModule");
						while (it.hasNext()) {
							row = (Row) it.next();
							moduleName = (String) row.get("NAME");
							LuceneIndexUtil.getInstance().reIndexData(
									moduleName);
							System.out
									.println("********************************************************");
							System.out
									.println("***** Successfully reindexed the data given module *****");
							System.out
									.println("********************************************************");
						}
					}
				}
				else {
					SchemaBrowserUtil.loadAllModuleDD();
					LuceneIndexUtil.getInstance().reIndexData(moduleName);
					System.out
							.println("********************************************************");
					System.out
							.println("***** Successfully reindexed the data given module *****");
					System.out
							.println("********************************************************");
				}
			}
			else {
				System.out
						.println("*******************************************************");
				System.out
						.println("* SEVERE : Server is running...please stop the server *");
				System.out
						.println("*******************************************************");
			}
		}
		catch (Exception e) {
			// Errors are printed rather than rethrown, so main returns normally. The finally block
			// still closes the connection and statement and stops the database if this run started
			// it.
			e.printStackTrace();
			System.out.println("Unable to Index the data: " + e.getMessage());
			System.out.println(e.getMessage() + "\n");
		}
		finally {
			if (logout != null) {
				logout.close();
			}
			if (con != null) {
				con.close();
			}
			if (stmt != null) {
				stmt.close();
			}

			// stopDB runs only when this tool called startDB.
			if (dbStarted) {
				ConfUtils.stopDB(p);
			}
		}
	}

	private String getActiveDBServer() throws Exception
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Every external entity the parser requests, such as a DTD, is served from localhost.dtd
		// in the working directory, which is created empty if absent.
		docBuilder.setEntityResolver(new EntityResolver()
		{
			public InputSource resolveEntity(String publicId, String systemId)
			{
				try {
					new File("localhost.dtd").createNewFile();
					return new InputSource(new FileInputStream("localhost.dtd"));
				}
				catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
		});
		String dsfile = SDDataManager.getInstance().getRootDir() + separator + "server"
				+ separator;
		dsfile += "default" + separator + "conf" + separator
				+ "datasource-configuration.xml";
		Document doc = docBuilder.parse(dsfile);
		NodeList adapter = doc.getElementsByTagName("adapter");
		// The first adapter element's name is taken as the database server. A file with no adapter
		// element fails here with a NullPointerException.
		Element element = (Element) adapter.item(0);
		return element.getAttribute("name");
	}

	private boolean isServerAlreadyRunning(String url)
	{
		String servlet = "/servlets/SDServerStatusServlet";
		BufferedInputStream is = null;
		HttpURLConnection connection = null;
		ByteArrayOutputStream bos = null;
		boolean toReturn = false;
		try {
			connection = openConnection(url + servlet);
			if (connection == null) {
				return false;
			}
			connection.setRequestMethod("GET");
			is = new BufferedInputStream(connection.getInputStream());
			bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length = -1;
			// The body is read until the end of the stream.
				while ((length = is.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, length);
				}
				byte[] result = bos.toByteArray();
				// Only a body exactly equal to ServiceDeskServerRunning counts as running. Any
				// other non-empty reply still resets the retry counter and leaves the result
				// false.
				if (result.length > 0) {
					String resultString = new String(result);
					currentCount = 0;
					if(resultString.equals("ServiceDeskServerRunning"))
			        {
			        	toReturn = true;
			        }
				}
		}
		catch (ConnectException ce) {
			System.out.println("Exception while checking server status."+ce.getMessage());
		}
		catch (IOException ie) {
			// Other I/O errors retry after 500 ms through a recursive call, whose result becomes
			// this call's result.
			currentCount++;
			if(canCheckAgain()) {
				try {
					Thread.sleep(500);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				toReturn = isServerAlreadyRunning(url);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
				closeConnection(connection);
				if (bos != null) {
					bos.close();
				}
			}
			catch (Exception exp) {
			}
		}
		return toReturn;
	}

	private HttpURLConnection openConnection(String urlStr) throws Exception
	{
		URL urlObj = new URL(urlStr);
		HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		return connection;
	}

	private void closeConnection(HttpURLConnection connection)
	{
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
	
	private boolean canCheckAgain() {
		return currentCount < MAX_COUNT;
	}
}

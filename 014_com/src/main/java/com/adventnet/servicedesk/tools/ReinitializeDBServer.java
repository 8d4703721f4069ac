/*
 * Reinitializes the database for whichever adapter the server installation has active, then
 * empties its index and archive folders. reinit finds the server home and reads the adapter name,
 * adapter class and SQL generator class from datasource-configuration.xml. It then builds the path
 * of the matching deploy file and hands these as name/value pairs to ReinitializeDB.main. The
 * folders are emptied only if reinit returns without throwing.
 */
package com.adventnet.servicedesk.tools;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReinitializeDBServer
{
    private String separator = File.separator;
    
    public static void main(String[] args){
    	try {
    		try {
    		new ReinitializeDBServer().reinit();
    		
			// Both folders sit one level above the working directory. Only their contents are
			// removed, not the folders themselves.
			String index_file = System.getProperty("user.dir")+File.separator+".."+File.separator+"index";
			System.out.println("Deleting index files:" +index_file);
			File indexFile = new File(index_file);
			deleteFile(indexFile);
			String archive_file = System.getProperty("user.dir")+File.separator+".."+File.separator+"archive";
			System.out.println("Deleting Archive files:::"+archive_file);
			File archFile = new File(archive_file);
			deleteFile(archFile);
			
    		}
    		catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
	}

	private void reinit() throws Exception
	{
		String serverHome = System.getProperty("server.home");
		if(serverHome == null)
		{
			serverHome = System.getProperty("user.dir") + separator + "..";
		}
		// If server.home is /opt/sd, this reads
		// /opt/sd/server/default/conf/datasource-configuration.xml. An adapter named mysql then
		// gives /opt/sd/server/default/deploy/mysql-ds.xml.
		String dsconf = serverHome + separator + "server" + separator + "default" + separator + "conf";
		dsconf = dsconf + separator + "datasource-configuration.xml";
		java.util.Hashtable hash = getActiveDBServerInfo(dsconf);
		String dbserver = (String)hash.get("DBSERVER");
		String dsfile = serverHome + separator + "server" + separator + "default" + separator + "deploy";
		dsfile = dsfile + separator + dbserver + "-ds.xml";
		// Flat list of alternating names and values.
		String[] args = {
			"DSFILE", dsfile,
			"DBADAPTER", (String)hash.get("ADAPTER"),
			"SQLGENERATOR", (String)hash.get("SQLGEN"),
			"SERVERSTATUS", "com.adventnet.db.tools.ServerStatus"
			};
		
		System.out.println(" dsfile = "+dsfile);
		System.out.println(" ADAPTER = "+hash.get("ADAPTER"));
		System.out.println(" SQLGEN = "+hash.get("SQLGEN"));
		System.out.println("Ready...");
		com.adventnet.db.tools.ReinitializeDB.main(args);

		
	}

	/**
	 * Only the first adapter element is read: DBSERVER and ADAPTER come from its name and
	 * classname attributes, and SQLGEN from a nested name/value pair. The map has no SQLGEN entry
	 * if no such pair exists.
	 */
	private Hashtable getActiveDBServerInfo(String dsfile) throws Exception
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// External entities resolve to an empty local file
		docBuilder.setEntityResolver(new org.xml.sax.EntityResolver(){
			public org.xml.sax.InputSource resolveEntity(String publicId, String systemId){
				try {
					// Creates an empty localhost.dtd in the working directory if it is absent, so
					// any referenced DTD parses as empty.
					new File("localhost.dtd").createNewFile();
					return new org.xml.sax.InputSource(new java.io.FileInputStream("localhost.dtd"));
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		});

		Document doc = docBuilder.parse(dsfile);
		NodeList adapter = doc.getElementsByTagName("adapter");
		Element element = (Element)adapter.item(0);
		java.util.Hashtable hash = new java.util.Hashtable(3);
		hash.put("DBSERVER", element.getAttribute("name"));
		hash.put("ADAPTER", element.getAttribute("classname"));
		NodeList adapter_child = adapter.item(0).getChildNodes();
		int len = adapter_child.getLength();
		for(int i=0; i<len; i++)
		{
			Node property = adapter_child.item(i);
			if(property.getNodeType() != Node.TEXT_NODE)
			{
				NodeList property_child = property.getChildNodes();
				int len_pro = property_child.getLength();
				for(int j=0; j<len_pro; j++)
				{
					Node property_chd = property_child.item(j);
					if(property_chd.getNodeType() != Node.TEXT_NODE)
					{
						NodeList name_value = property_chd.getChildNodes();
						int len_name_val = name_value.getLength();
						String name = null;
						// Holds the text of the previous element in this group and starts again
						// for each property.
						for(int k=0; k<len_name_val; k++)
						{
							Node nv_chd = name_value.item(k);
							if(nv_chd.getNodeType() != Node.TEXT_NODE)
							{
								// the value following a "sqlgenerator" name is the generator class
								if("sqlgenerator".equals(name))
								{
									hash.put("SQLGEN", nv_chd.getFirstChild().getNodeValue());
								}
								name = nv_chd.getFirstChild().getNodeValue();
							}
						}
					}
				}
			}
		}

		return hash;
	}
	/**
	 * Recurses into subfolders first, so each directory is already empty when it is deleted. The
	 * given folder itself is kept, and a folder that does not exist is ignored.
	 */
	private static void deleteFile(File folder) {
		if (folder.exists()) {
			File[] files = folder.listFiles();
			for (int nFileCur=0;  nFileCur<files.length; nFileCur++) {
				File oFileCur = files[nFileCur];
				if (oFileCur.isDirectory()) {
					deleteFile(oFileCur);
				}
				oFileCur.delete();
			}

		}
	}
}

package com.adventnet.servicedesk.asset.util;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.task.DiscoverNode;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Reads the inventory documents the product's agent uploads from a workstation. The agent is a
 * host program outside this build and the layout of its inventory document is not known here,
 * so the hardware of an XML scan cannot be read: the scan ends with a ServiceDeskException, which
 * the scan reports as failed.
 */
public class XMLUtil
{
	private static XMLUtil instance = null;

	public static synchronized XMLUtil getInstance() throws Exception
	{
		if (instance == null) {
			instance = new XMLUtil();
		}
		return instance;
	}

	/** The workstation's hardware in the form DiscoveryUtil.constructDataObject reads. */
	public Hashtable getHardwareInfo(Document inventory) throws ServiceDeskException
	{
		throw new ServiceDeskException("The agent's inventory document cannot be read by this build");
	}

	/** The software listed in the document (and the operating system into osProp). */
	public ArrayList getSoftwareInfo(Document inventory, Properties osProp) throws ServiceDeskException
	{
		throw new ServiceDeskException("The agent's inventory document cannot be read by this build");
	}

	/**
	 * Discovers the workstation of a scan document (an uploaded scan file or one of the scanned XML
	 * folder) through the DiscoverNode task's XML data scan. A scan that adds no workstation ends with
	 * the task's message.
	 */
	public void discoverNode(Document inventory, String scanType) throws Exception
	{
		ObjectStore os = new ObjectStore();
		os.addObject("SCAN_TYPE", "XML_DATA");
		os.addObject("XML_DOC", inventory);
		new DiscoverNode().executeTask(new TaskContext(os));
		if (!Boolean.TRUE.equals(os.getObject("SUCCESS"))) {
			Object message = os.getObject("ERRORMESSAGE");
			throw new ServiceDeskException(message != null ? message.toString() : scanType + " failed");
		}
	}

	/** Parses an XML stream (such as an uploaded scan) into a Document, dropping comments if asked. */
	public static Document parseAndCreateDocument(InputStream xmlStream, boolean ignoreComment) throws Exception
	{
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setIgnoringElementContentWhitespace(true);
		docBuilderFactory.setIgnoringComments(ignoreComment);
		return docBuilderFactory.newDocumentBuilder().parse(xmlStream);
	}
}

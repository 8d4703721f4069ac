package com.adventnet.servicedesk.asset.util;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.ComputerSystemInfo;
import com.adventnet.servicedesk.asset.NetworkInfo;
import com.adventnet.servicedesk.asset.OperatingSystemInfo;
import com.adventnet.servicedesk.asset.task.DiscoverNode;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the inventory documents a scanning agent uploads from a workstation. The agent's program is
 * outside this build; its document is read in the plainest layout that gives what the scans read of
 * a workstation: under the root, one element a part, named as the part the scans name (ScanAgentInfo,
 * Computer, OperatingSystem, CPU, HardDisk, LogicDrive, PhysicalDrive, Network, KeyBoard, Mouse,
 * Monitor, Printer, VideoCard, SoundCard, SerialPort, ParallelPort, USB, MemoryModule, HotFix,
 * Software; a mobile device's DeviceInfo), its values child elements named as the scans read them
 * (Computer: Name, Manufacturer, Model, ServiceTag, UserName, BiosVersion, MemorySlotsCount,
 * TotalPhysicalMemory, IsLaptop; CPU: CPUName, CPUSpeed …; Software: Name, Version, Vendor,
 * Location …); a part that may come more than once (disks, software …) is repeated. ScanAgentInfo
 * names the agent (Agent), the scan's kind (ScanType Full or Delta), when it scanned (ScanTime) and,
 * for a delta, the time of the scan it follows (LastScanTime), in milliseconds.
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

	private static final String[] SINGLE_PARTS = { "CPU", "KeyBoard", "Mouse", "Monitor", "SoundCard" };
	private static final String[] LISTED_PARTS = { "HardDisk", "LogicDrive", "PhysicalDrive", "Printer", "VideoCard", "SerialPort", "ParallelPort", "USB", "MemoryModule", "HotFix" };

	/** The workstation's hardware in the form DiscoveryUtil.constructDataObject reads; refused for a document without a Computer part. */
	public Hashtable getHardwareInfo(Document inventory) throws ServiceDeskException
	{
		Element computer = firstPart(inventory, "Computer");
		if (computer == null) {
			throw new ServiceDeskException("The document is no inventory of a workstation: it has no Computer part");
		}
		Hashtable hardware = new Hashtable();
		hardware.put("Computer", fill(new ComputerSystemInfo(), computer));
		Element os = firstPart(inventory, "OperatingSystem");
		if (os != null) {
			hardware.put("OperatingSystem", fill(new OperatingSystemInfo(), os));
		}
		for (String part : SINGLE_PARTS) {
			Element element = firstPart(inventory, part);
			if (element != null) {
				hardware.put(part, values(element));
			}
		}
		for (String part : LISTED_PARTS) {
			hardware.put(part, listOf(inventory, part));
		}
		ArrayList networks = new ArrayList();
		NodeList nics = inventory.getElementsByTagName("Network");
		for (int i = 0; i < nics.getLength(); i++) {
			networks.add(fill(new NetworkInfo(), (Element) nics.item(i)));
		}
		hardware.put("Network", networks);
		return hardware;
	}

	/** The software listed in the document, each as its Software part's values; osProp gets the operating system's. */
	public ArrayList getSoftwareInfo(Document inventory, Properties osProp) throws ServiceDeskException
	{
		Element os = firstPart(inventory, "OperatingSystem");
		if (os != null) {
			osProp.putAll(values(os));
		}
		return listOf(inventory, "Software");
	}

	/** The values of the document's first part of the name, keyed by the name; empty when it has none. */
	public Hashtable getPrimaryNodeData(Document inventory, String nodeName)
	{
		Hashtable data = new Hashtable();
		Element element = firstPart(inventory, nodeName);
		if (element != null) {
			data.put(nodeName, values(element));
		}
		return data;
	}

	/** The workstation's name (Computer Name); null when the document names none. */
	public String getWorkstationName(Document inventory)
	{
		return value(inventory, "Computer", "Name");
	}

	public String getServiceTag(Document inventory)
	{
		return value(inventory, "Computer", "ServiceTag");
	}

	/** Whether the document holds only what changed since the agent's last scan (ScanAgentInfo ScanType Delta). */
	public boolean isDeltaData(Document inventory)
	{
		return "Delta".equalsIgnoreCase(value(inventory, "ScanAgentInfo", "ScanType"));
	}

	/** Whether the document is a mobile device's (it has a DeviceInfo part). */
	public boolean isMobileDevice(Document inventory)
	{
		return firstPart(inventory, "DeviceInfo") != null;
	}

	String value(Document inventory, String part, String name)
	{
		Element element = firstPart(inventory, part);
		return element == null ? null : values(element).getProperty(name);
	}

	private static Element firstPart(Document inventory, String part)
	{
		NodeList parts = inventory.getElementsByTagName(part);
		return parts.getLength() == 0 ? null : (Element) parts.item(0);
	}

	private static ArrayList listOf(Document inventory, String part)
	{
		ArrayList list = new ArrayList();
		NodeList parts = inventory.getElementsByTagName(part);
		for (int i = 0; i < parts.getLength(); i++) {
			list.add(values((Element) parts.item(i)));
		}
		return list;
	}

	/** The part's values: its child elements' text by their names. */
	static Properties values(Element part)
	{
		Properties values = new Properties();
		for (Node n = part.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				values.setProperty(n.getNodeName(), n.getTextContent().trim());
			}
		}
		return values;
	}

	/** The scan's object of the part: each value given to its setter of the value's name. */
	private static Object fill(Object info, Element part)
	{
		Properties values = values(part);
		for (Method method : info.getClass().getMethods()) {
			String value = method.getName().startsWith("set") && method.getParameterTypes().length == 1 ? values.getProperty(method.getName().substring(3)) : null;
			if (value == null) {
				continue;
			}
			try {
				method.invoke(info, method.getParameterTypes()[0] == boolean.class ? (Object) Boolean.valueOf(value) : value);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(method.getName(), e);
			}
		}
		return info;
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
		docBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return docBuilderFactory.newDocumentBuilder().parse(xmlStream);
	}
}

// Stand-in for the maker's data framework (no registry serves it): reads the update manager's
// migration configuration: <migration-config><property name value/>…<configuration name type class
// listener><file name action preference module application populator/>…</configuration>…</…>
// (action and preference are numbers).
package com.adventnet.persistence;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MigrationConfigParser {
	public Properties properties = new Properties();
	private final List<String> names = new ArrayList<String>();
	private final Map<String, String> confNameVsType = new HashMap<String, String>();
	private final Map<String, String> confNameVsClass = new HashMap<String, String>();
	private final Map<String, String> confNameVsListener = new HashMap<String, String>();
	private final Map<String, List<String>> confNameVsList = new HashMap<String, List<String>>();
	private final Map<String, Integer> fileVsAction = new HashMap<String, Integer>();
	private final Map<String, Integer> fileVsPreference = new HashMap<String, Integer>();
	private final Map<String, String> fileVsModuleName = new HashMap<String, String>();
	private final Map<String, String> fileVsApplicationName = new HashMap<String, String>();
	private final Map<String, String> fileVsPopulator = new HashMap<String, String>();

	public MigrationConfigParser(InputStream stream) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
		NodeList props = root.getElementsByTagName("property");
		for (int i = 0; i < props.getLength(); i++) {
			Element property = (Element) props.item(i);
			properties.setProperty(property.getAttribute("name"), property.getAttribute("value"));
		}
		NodeList confs = root.getElementsByTagName("configuration");
		for (int i = 0; i < confs.getLength(); i++) {
			Element configuration = (Element) confs.item(i);
			String name = configuration.getAttribute("name");
			names.add(name);
			confNameVsType.put(name, configuration.getAttribute("type"));
			put(confNameVsClass, name, configuration.getAttribute("class"));
			put(confNameVsListener, name, configuration.getAttribute("listener"));
			List<String> files = new ArrayList<String>();
			NodeList fl = configuration.getElementsByTagName("file");
			for (int j = 0; j < fl.getLength(); j++) {
				Element fileElement = (Element) fl.item(j);
				String file = fileElement.getAttribute("name");
				files.add(file);
				putNumber(fileVsAction, file, fileElement.getAttribute("action"));
				putNumber(fileVsPreference, file, fileElement.getAttribute("preference"));
				put(fileVsModuleName, file, fileElement.getAttribute("module"));
				put(fileVsApplicationName, file, fileElement.getAttribute("application"));
				put(fileVsPopulator, file, fileElement.getAttribute("populator"));
			}
			confNameVsList.put(name, files);
		}
	}

	private static void put(Map<String, String> map, String key, String value) {
		if (value != null && !value.isEmpty()) {
			map.put(key, value);
		}
	}

	/** action and preference are numbers (XML2DOUpdater's preference: 1 overwrite, 2 ignore). */
	private static void putNumber(Map<String, Integer> map, String key, String value) {
		if (value != null && !value.trim().isEmpty()) {
			map.put(key, Integer.valueOf(value.trim()));
		}
	}

	public List getConfigurationNames() {
		return names;
	}

	public Map getConfNameVsType() {
		return confNameVsType;
	}

	public Map getConfNameVsClass() {
		return confNameVsClass;
	}

	public Map getConfNameVsListener() {
		return confNameVsListener;
	}

	public Map getConfNameVsList() {
		return confNameVsList;
	}

	public Map getFileVsAction() {
		return fileVsAction;
	}

	public Map getFileVsPreference() {
		return fileVsPreference;
	}

	public Map getFileVsModuleName() {
		return fileVsModuleName;
	}

	public Map getFileVsApplicationName() {
		return fileVsApplicationName;
	}

	public Map getFileVsPopulator() {
		return fileVsPopulator;
	}
}

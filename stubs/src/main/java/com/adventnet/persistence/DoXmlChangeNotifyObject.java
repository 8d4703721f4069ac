// Stand-in for the maker's data framework (no registry serves it): what changed between two versions of a data XML file.
package com.adventnet.persistence;

public class DoXmlChangeNotifyObject {
	private DataObject existingXMLDO;
	private DataObject latestXMLDO;
	private DataObject xmlDiffDO;

	public DataObject getExistingXMLDO() {
		return existingXMLDO;
	}

	public void setExistingXMLDO(DataObject dataObject) {
		existingXMLDO = dataObject;
	}

	public DataObject getLatestXMLDO() {
		return latestXMLDO;
	}

	public void setLatestXMLDO(DataObject dataObject) {
		latestXMLDO = dataObject;
	}

	public DataObject getXMLDiffDO() {
		return xmlDiffDO;
	}

	public void setXMLDiffDO(DataObject dataObject) {
		xmlDiffDO = dataObject;
	}
}

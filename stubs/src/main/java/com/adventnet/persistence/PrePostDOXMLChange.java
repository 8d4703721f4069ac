// Stand-in for the maker's data framework (no registry serves it): a listener called before and after a data XML file's changes are applied.
package com.adventnet.persistence;

public interface PrePostDOXMLChange {
	boolean preInvoke(String xmlFileName, DoXmlChangeNotifyObject notifyObject) throws Exception;

	void postInvoke(String xmlFileName, DataObject dataObject) throws Exception;
}

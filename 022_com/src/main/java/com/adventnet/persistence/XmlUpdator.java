/*
 * Contract for applying and undoing changes to an XML file of a named data dictionary, given a
 * PrePostDOXMLChange, plus int codes for how a change is treated.
 */
package com.adventnet.persistence;

public interface XmlUpdator{

	public static final int OVER_WRITE = 1;
	public static final int IGNORE = 2;
	public static final int ADDED = 3;
	public static final int MODIFIED = 4;
	public static final int REMOVED = 5; 
	
	public boolean updateChanges(String ddName, String xmlFileName, PrePostDOXMLChange ppdoxml) throws Exception;
	public boolean revertChanges(String ddName, String xmlFileName, PrePostDOXMLChange ppdoxml) throws Exception;	
}

package com.adventnet.persistence;

/**
 *  <code>DefaultDOXMLChangeListener</code> is the default implementation of the
 *  <code>PrePostDOXMLChange</code> interface, which is invoked before the
 *  dataobject of an xml file is added and with the DataObject as the 
 *  result after the DO is added.
 */

public class DefaultDOXMLChangeListener implements PrePostDOXMLChange {
    /**
     * Invoked After the Adding the Persistence Object to DataBase.
     *@param xmlFileName The string specifying the xmlFileName which contains the Persistence Object.
     *@param commitedDO The Persistence Object that is commited to the Database. 
     */

    public void postInvoke(String xmlFileName,DataObject commitedDO) throws Exception{
    }

    /**
     * Invoked Before the DataObject is created and added to the DataBase. If returned false no dataobject 
     * will be created for this xml element.
     * @param xmlFileName The string specifying the xmlFileName which contains the Persistence Object.
     * @param element The notify object for this XML element.
     * @return boolean If returned false no dataobject will be created for this xml element.
     */

    public boolean preInvoke(String xmlFileName,DoXmlChangeNotifyObject element) throws Exception{
        // Always true, so every element gets a DataObject by default. postInvoke does nothing, so
        // a subclass only needs to override the hook it uses.
        return true;
    }
}

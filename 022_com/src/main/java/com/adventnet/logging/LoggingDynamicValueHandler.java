package com.adventnet.logging;

import com.adventnet.persistence.xml.DynamicValueHandler;
import com.adventnet.persistence.xml.DynamicValueHandlingException;

import java.util.Properties;

/** Class that implements the Dynamic Value Handler API
 * and is used for handling the dynamic value of column
 * attributes
 * @see com.adventnet.persistence.xml.DynamicValueHandler
*/


public class LoggingDynamicValueHandler implements DynamicValueHandler{

    /** Called when the value needs to be decoded from the 
     * dynamic attribute value from the DOM
     * @param tableName Name of the table to which the column belongs to
     * @param columnName Name of the column within the table
     * @param configuredDHVP Properties set as per the XML configuration
     * @param xmlAttribute Value of the dynamic attribute in the DOM
     * @return the value of the attribute to be stores in the DataObject
     * @throws DynamicValueHandlingException on errors while performing the decoding
     */
    public Object getColumnValue(String tableName, String columnName, 
                                 Properties configuredDHVP, 
                                 String xmlAttribute) throws DynamicValueHandlingException{
        // Import passes the XML attribute through unchanged; "log" is not mapped back to the
        // log.dir path.
        return xmlAttribute;                                     
    }

       /** Called when the dynamic value needs to be encoded from the 
     * dataObject during XML exports.
     * @param tableName Name of the table to which the column belongs to
     * @param columnName Name of the column within the table
     * @param configuredDHVP Properties set as per the XML configuration
     * @param columnValue Value from the dataObject
     * @return String Encoded value for the dynamic attribute
     * @throws DynamicValueHandlingException on errors while performing the encoding
     */
    public String getAttributeValue(String tableName, String columnName, 
                                    Properties configuredDHVP, 
                                    Object columnValue) throws DynamicValueHandlingException{
        // A directory equal to the log.dir system property is exported as a relative path. For
        // example, with log.dir=/opt/app and logdirectory=/opt/app, "log" is written; any other
        // value is written as its own string.
        String home = System.getProperty("log.dir");
        String returnString = null;
        // Column names are compared ignoring case. For these two columns a null columnValue throws
        // NullPointerException.
        if(columnName.equalsIgnoreCase("logdirectory")){
            if(((String)columnValue).equals(home)){
                returnString = "log";
            }else{
                returnString = columnValue.toString();
            }
        }else if(columnName.equalsIgnoreCase("archivedirectory")){
            if(((String)columnValue).equals(home)){
                returnString = "log/archive";
            }else{
                returnString = columnValue.toString();
            }
        }
        // Columns other than logdirectory and archivedirectory always yield null.
        return returnString;
    }
}

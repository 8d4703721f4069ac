/*
 * Like CustomDataHandler, but also given the DataRow, the operation and a column value.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;

public interface MultiValueCustomHandler{
    public void handleDataObject(DataObject dObj,DataRow dataRow,String operation,String colValue)throws Exception;
}

/*
 * Hook handed a DataObject to inspect or extend with extra rows.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;

public interface CustomDataHandler{
    public void handleDataObject(DataObject dObj) throws Exception;
}

/*
 * Holds the settings of the table update service, whose name is "TABLE_UPDATES": whether to load
 * data if necessary, and whether updates begin in the stopped state. Both default to false.
 */
package com.adventnet.customview.table.update;

import com.adventnet.customview.service.ServiceConfiguration;

public class TableModelUpdateServiceConfig implements ServiceConfiguration
{
    public static final String SERVICE_NAME = "TABLE_UPDATES";
    
    private boolean loadDataIfNecessary = false;
    
    public void setLoadDataIfNecessary(boolean loadDataIfNecessary)
    {
        this.loadDataIfNecessary = loadDataIfNecessary;
    }
    public boolean getLoadDataIfNecessary() {
        return loadDataIfNecessary;
}
    public String getServiceName() {
        return SERVICE_NAME;
    }
    
    boolean isInitiallyStopped;
    public void setInitiallyStopped(boolean isInitiallyStopped) {
        this.isInitiallyStopped = isInitiallyStopped;
    }
    public boolean isInitiallyStopped() {
        return isInitiallyStopped;
    }
    
    public String toString()
    {
        // Only isInitiallyStopped is shown; loadDataIfNecessary does not appear in the text.
        return "<"+super.toString()+" "+"isInitiallyStopped=\""+isInitiallyStopped+"\""+" />";
    }
}

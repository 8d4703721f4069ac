/*
 * Holds one module's sync settings as read from a TPModuleSync row.
 * IntegrationUtil.getModuleDetails creates it with the module key and fills the other fields
 * through the setters.
 */
package com.calvodex.mspdesk.integ;

public class ModuleSyncDetail {

    private long    moduleSyncId;
    private String  moduleKey;
    private String  integHandlerClass;
    private String  uiPage;
    /**
     * Primitive fields keep their defaults of false and 0 until a setter is called.
     */
    private boolean isEnabled;
    private long    lastSyncTime;

    /**
     * The key is fixed at construction; there is no setter for it.
     */
    public ModuleSyncDetail(String moduleName) {
        moduleKey = moduleName;
    }

    public long getModuleSyncId() {
        return moduleSyncId;
    }

    public void setModuleSyncId(long moduleSyncId) {
        this.moduleSyncId = moduleSyncId;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public String getIntegHandlerClass() {
        return integHandlerClass;
    }

    public void setIntegHandlerClass(String integHandlerClass) {
        this.integHandlerClass = integHandlerClass;
    }

    public String getUIPage() {
        return uiPage;
    }

    public void setUIPage(String uiPage) {
        this.uiPage = uiPage;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}

package com.adventnet.servicedesk.setup.util;

import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpSession;

/**
 * AD importer for the MSP version.
 */
public class MSPADImporter extends ADImporter
{
    /**
     * Public constructor
     *
     * @param serverProperty the server properties
     * @param selectedOUsList is a String array of selected OUs to be imported
     * @param moveAssets whether assets are to be moved
     */
    public MSPADImporter(Properties serverProperty, String[] selectedOUsList, Boolean moveAssets)
    {
        super(serverProperty, selectedOUsList, moveAssets);
    }

    /**
     * Initializes the import
     *
     * @param session to get the MSP thread local map which is used for MSP check.
     */
    @Override
    public void startImport(HttpSession session){
        // The thread-local map is installed before delegating, so the import running on this
        // thread sees it for the MSP check. If the session has no such attribute, null is set.
        HashMap mspThreadLocal = (HashMap)session.getAttribute("mspThreadLocalMap");
        MSPThreadLocal.set(mspThreadLocal);
        super.startImport(session);
    }
}

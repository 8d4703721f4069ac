/*
 * Holds the MSPDeskUtil instance, built once from the MSPDESK_UTIL util class or as a plain
 * MSPDeskUtil when none is returned; on failure it is logged and stays null.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;

class ObjectHolder {

    static public MSPDeskUtil instance;

    static {
        try {
            ServiceDeskUtil.getInstance();
            instance = (MSPDeskUtil) ServiceDeskUtil.getUtilClassInstance("MSPDESK_UTIL", null);

            if (instance == null) {
                instance = new MSPDeskUtil();
            }

        } catch (Exception e) {
            MSPDeskUtil.logger.log(Level.SEVERE, "Unable to instantiate class for MSPDeskUtil:", e);
        }
    }
}

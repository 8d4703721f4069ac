/*
 * Trims the archived-request column list from MSPArchiveConfigUtil by removing four entries, keyed
 * 7, 8, 56 and 54, whose labels come from the request's resource bundle. The single instance is
 * built when the nested holder class is first loaded, which happens on the first getInstance call.
 * If construction throws, the error is logged and getInstance returns null.
 */
package com.adventnet.servicedesk.archive.util;

import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SCPSDArchiveConfigUtil extends MSPArchiveConfigUtil {
    public static SCPSDArchiveConfigUtil sdArchiveConfigUtilObj = null;
    public static Logger logger = Logger.getLogger(SCPSDArchiveConfigUtil.class.getName());

    private SCPSDArchiveConfigUtil() throws java.lang.Exception {

    }

    /**
     * The JVM runs this static block once, on first access, so no locking is needed to create the
     * instance.
     */
    private static class ObjectHolder {

        public static SCPSDArchiveConfigUtil sdArchiveConfigUtilObj = null;

        static {
            try {
                sdArchiveConfigUtilObj = new SCPSDArchiveConfigUtil();
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Unable to instantiate class for SCPSDArchiveConfigUtil:", ex);
            }

        }
    }

    public static SCPSDArchiveConfigUtil getInstance() {
        return ObjectHolder.sdArchiveConfigUtilObj;
    }

    @Override
    public Hashtable getRequestColumnsList(HttpServletRequest request) throws Exception {
        // Labels are looked up in this request's bundle. An entry whose stored label differs from
        // the looked-up text stays in the table; for example, key 7 holding a label in another
        // language is kept.
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        Hashtable ht = super.getRequestColumnsList(request);

        // Columns are removed only when they carry the expected display name
        ht.remove("7", bnd.getString("sdp.requests.common.dept"));
        ht.remove("8", bnd.getString("sdp.admin.rule.addrule.criteria.ciname"));
        ht.remove("56", bnd.getString("sdp.common.obouser"));
        ht.remove("54", bnd.getString("sdp.requests.common.site"));
        return ht;
    }

}
